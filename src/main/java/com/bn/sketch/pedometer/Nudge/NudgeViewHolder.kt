/*
 * Runs a nine-question questionnaire inside one list row. Each radio selection appends the chosen
 * option's position (0 to 3) to a JSON array, clears the selection, and moves the title counter
 * and subtitle on to the next question. After the ninth answer, the counter reaches 10 and the
 * array is saved as a string in default shared preferences under MindFragment.getPhqPrefKey(),
 * with a step value of 2 under getStepPrefKey(). The counter and the array are locals of setData
 * that the listener closure captures, so each setData call starts a fresh questionnaire state for
 * that row.
 */
package com.bn.sketch.pedometer.Nudge

import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.preference.PreferenceManager
import com.bn.sketch.pedometer.R
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.PedometerHelper
import com.google.android.material.textview.MaterialTextView
import org.json.JSONArray

class NudgeViewHolder(view: View, listener: InterstitialFragment) : MapViewHolder(view, listener) {
    override fun setData(map: HashMap<*, *>) {
        super.setData(map)

        try {
            // One-based number of the question on screen; the listener closure captures it and
            // increments it after every recorded selection.
            var index = 1
            val title = itemView.findViewById<MaterialTextView>(R.id.title)
            title.text = "${listener.getString(R.string.questionnaire)} ($index / 9)"
            itemView.findViewById<MaterialTextView>(R.id.subtitle).text = listener.getString(R.string.questionnaire1)

            // Holds one entry per answered question, in answer order; for example, picking the
            // second option and then the first gives [1,0].
            val answers = JSONArray()

            //only radiogroup
            itemView.findViewById<RadioGroup>(R.id.items).setOnCheckedChangeListener { radioGroup, checkId ->
                if (checkId > -1) {
                    try {
                        // Each radio button id maps to its zero-based option position; any other
                        // checked id adds nothing to the array but still advances the counter.
                        when (checkId) {
                            R.id.answer1 -> {
                                answers.put(0)
                            }

                            R.id.answer2 -> {
                                answers.put(1)
                            }

                            R.id.answer3 -> {
                                answers.put(2)
                            }

                            R.id.answer4 -> {
                                answers.put(3)
                            }
                        }

                        // The item layout is hidden while the title and subtitle change and shown
                        // again after the switch.
                        itemView.findViewById<LinearLayoutCompat>(R.id.layout_item_layout).visibility = View.GONE
                        radioGroup.clearCheck()
                        // After the first answer, index becomes 2 and the title reads "(2 / 9)"
                        // with the second question's subtitle.
                        index++
                        title.text = "${listener.getString(R.string.questionnaire)} ($index / 9)"
                        when (index) {
                            2 -> {
                                itemView.findViewById<MaterialTextView>(R.id.subtitle).text = listener.getString(R.string.questionnaire2)
                            }

                            3 -> {
                                itemView.findViewById<MaterialTextView>(R.id.subtitle).text = listener.getString(R.string.questionnaire3)
                            }

                            4 -> {
                                itemView.findViewById<MaterialTextView>(R.id.subtitle).text = listener.getString(R.string.questionnaire4)
                            }

                            5 -> {
                                itemView.findViewById<MaterialTextView>(R.id.subtitle).text = listener.getString(R.string.questionnaire5)
                            }

                            6 -> {
                                itemView.findViewById<MaterialTextView>(R.id.subtitle).text = listener.getString(R.string.questionnaire6)
                            }

                            7 -> {
                                itemView.findViewById<MaterialTextView>(R.id.subtitle).text = listener.getString(R.string.questionnaire7)
                            }

                            8 -> {
                                itemView.findViewById<MaterialTextView>(R.id.subtitle).text = listener.getString(R.string.questionnaire8)
                            }

                            9 -> {
                                itemView.findViewById<MaterialTextView>(R.id.subtitle).text = listener.getString(R.string.questionnaire9)
                            }

                            // Reaching 10 means nine answers have been recorded; apply() writes
                            // the preferences asynchronously.
                            10 -> {
                                PreferenceManager.getDefaultSharedPreferences(listener.requireContext()).edit()
                                    .putString(MindFragment.getPhqPrefKey(), answers.toString())
                                    .putInt(MindFragment.getStepPrefKey(), 2)
                                    .apply()
                            }
                        }
                        itemView.findViewById<LinearLayoutCompat>(R.id.layout_item_layout).visibility = View.VISIBLE

                    } catch (e: Exception) {
                        PedometerHelper.logError("$this:setOnCheckedChangeListener:${e.message}")
                    }
                }
            }

        } catch (e: Exception) {
            PedometerHelper.logError("$this:SetItem:${e.message}")
        }
    }
}
