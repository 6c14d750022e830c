/*
 * Binds one timeline row from its item map to a title line and up to three number fields, and
 * saves blood sugar values typed into fields that were empty. setData reads "type" to choose a
 * layout. Type 0 reads the JSONObject at "index" of a JSONArray stored under "data", while types 1
 * and 2 read a HealthRecord stored under "data". For type 0, a missing "a1" or "a2" leaves its
 * field empty and editable with a Done listener, whose companion handler hides the keyboard and
 * calls saveValue with mode 0 or 1. saveValue hands a SaveTask to ProgressTask; SaveTask writes
 * the number into the same JSONObject and stores the whole serialised array as a BloodSugarRecord
 * keyed by that entry's day.
 */
package ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.PedometerHelper
import app.ui2.ProgressTask
import app.ui2.TtsHelper
import app.data.HealthRecord
import app.data.BloodSugarRecord
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

class RecordTimelineBinding : MapViewHolder {

    constructor(itemView: View, listener: InterstitialFragment) : super(itemView, listener)

    @SuppressLint("SetTextI18n")
    override fun setData(map: HashMap<*, *>?) {
        // The superclass call comes first because every read below goes through data and fragment
        // rather than the map argument.
        super.setData(map)
        // Any cast or lookup failure in binding lands in the outer catch and is only logged, so a
        // malformed item leaves the row partly filled instead of crashing the list.
        try {
            // If data is null or "type" is absent, the cast throws and binding stops here; a type
            // outside 0 to 2 matches no branch, so every field keeps whatever it showed before.
            val type = data?.get("type") as Int
            when (type) {
                TYPE_BP -> {
                    val array = data!!["data"] as JSONArray
                    val calendar = Calendar.getInstance()
                    val index = data!!["index"] as Int
                    // For type 0 the row is one element of a shared array: "index" selects the
                    // JSONObject, whose "t" is epoch milliseconds and "b" the current reading.
                    val `object` = array[index] as JSONObject
                    val time = `object`["t"] as Long
                    calendar.timeInMillis = time
                    val line1 = itemView.findViewById<MaterialTextView>(R.id.inner_index)
                    // Hour and minute are appended as raw integers with no zero padding, so 14:05
                    // is shown as 14:5.
                    line1?.text = fragment?.getString(R.string.record_bp2_title) + " " + calendar[Calendar.HOUR_OF_DAY] + ":" + calendar[Calendar.MINUTE]
                }

                TYPE_HR -> {
                    val record = data!!["data"] as HealthRecord
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = record.date.toLong()
                    val line1 = itemView.findViewById<MaterialTextView>(R.id.inner_index)
                    // Types 2 and 1 show only the hour followed by ":00", so a record at 14:37 is
                    // titled with 14:00.
                    line1?.text = fragment?.getString(R.string.text_heart) + " " + calendar[Calendar.HOUR_OF_DAY] + ":00"
                }

                TYPE_HP -> {
                    val record1 = data!!["data"] as HealthRecord
                    val calendar1 = Calendar.getInstance()
                    calendar1.timeInMillis = record1.date.toLong()
                    val line2 = itemView.findViewById<MaterialTextView>(R.id.inner_index)
                    line2?.text = fragment?.getString(R.string.inner_index_text) + " " + calendar1[Calendar.HOUR_OF_DAY] + ":00"
                }
            }
            // field1 always shows the main value (weight, systolic or current reading) and is
            // disabled once filled, so it is never editable.
            @SuppressLint("ResourceType") val input = itemView.findViewById<TextInputLayout>(R.id.field1)
            input?.let {
                itemView.findViewById<TextInputEditText>(R.id.textinput_0)?.also {
                    when (type) {
                        TYPE_HR -> {
                            input.visibility = View.VISIBLE
                            // Type 2 clears the hint because its single field has no label, unlike
                            // the other two types.
                            input.hint = ""
                            val record1 = data!!["data"] as HealthRecord
                            it.text = SpannableStringBuilder((record1.weight).toString())
                        }

                        TYPE_HP -> {
                            input.visibility = View.VISIBLE
                            input.hint = fragment.getString(R.string.bp_s_hint)
                            val record = data!!["data"] as HealthRecord
                            it.text = SpannableStringBuilder((record.systolic).toString())
                        }

                        TYPE_BP -> {
                            input.visibility = View.VISIBLE
                            input.hint = fragment.getString(R.string.blood_sugar_current_value_hint)
                            val array = data!!["data"] as JSONArray
                            val index = data!!["index"] as Int
                            val `object` = array[index] as JSONObject
                            val b = `object`["b"] as Int
                            it.text = SpannableStringBuilder(b.toString())
                        }
                    }
                    // Disabling happens after the when, so it also applies to a field left
                    // untouched by an unmatched type.
                    input.isEnabled = false
                }
            }
            // field2 is hidden for type 2, shows diastolic for type 1, and for type 0 shows "a1"
            // or accepts it when missing.
            itemView.findViewById<TextInputLayout>(R.id.field2)?.let { layout ->
                itemView.findViewById<TextInputEditText>(R.id.textinput_1)?.also {
                    when (type) {
                        TYPE_HR -> {
                            layout.visibility = View.GONE
                        }

                        TYPE_HP -> {
                            layout.visibility = View.VISIBLE
                            layout.hint = fragment.getString(R.string.bp_d_hint)
                            val record = data!!["data"] as HealthRecord
                            it.text = SpannableStringBuilder((record.diastolic).toString())
                            layout.isEnabled = false
                        }

                        TYPE_BP -> {
                            layout.visibility = View.VISIBLE
                            layout.hint = fragment.getString(R.string.blood_sugar_a1_hint)
                            val array = data!!["data"] as JSONArray
                            var a1 = ""
                            // A missing "a1" key or a non-Int value throws here; the inner catch
                            // keeps a1 as an empty string, which is what marks the field as
                            // editable below.
                            try {
                                val index = data!!["index"] as Int
                                val `object` = array[index] as JSONObject
                                a1 = (`object`["a1"] as Int).toString()
                            } catch (ee: java.lang.Exception) {
                                PedometerHelper.logError(this.toString() + ":SetItem:" + ee.message)
                            }
                            it.text = SpannableStringBuilder(a1)
                            // A stored value locks the field, so once "a1" is saved and the row is
                            // bound again, it can no longer be edited.
                            if (a1.isNotEmpty()) {
                                layout.isEnabled = false
                            } else {
                                layout.isEnabled = true
                                // Setting the listener only in the empty case means a recycled row
                                // that later gets a value still carries the old listener, but the
                                // field is then disabled.
                                it.setOnEditorActionListener { textView: TextView?, id: Int, keyEvent: KeyEvent? ->
                                    onEditorDoneSetZero(fragment, it, id, this)
                                }
                            }
                        }
                    }
                }
            }
            // field3 mirrors field2: heart rate for type 1, and "a2" for type 0 with the same
            // empty-means-editable rule.
            itemView.findViewById<TextInputLayout>(R.id.field3)?.let { layout ->
                itemView.findViewById<TextInputEditText>(R.id.textinput_2)?.also {
                    when (type) {
                        TYPE_HR -> {
                            layout.visibility = View.GONE
                        }

                        TYPE_HP -> {
                            layout.visibility = View.VISIBLE
                            layout.hint = fragment.getString(R.string.bp_h_hint)
                            val record = data!!["data"] as HealthRecord
                            it.text = SpannableStringBuilder((record.heart).toString())
                            layout.isEnabled = false
                        }

                        TYPE_BP -> {
                            layout.visibility = View.VISIBLE
                            layout.hint = fragment.getString(R.string.blood_sugar_a2_hint)
                            val array = data!!["data"] as JSONArray
                            var a2 = ""
                            try {
                                val index = data!!["index"] as Int
                                val `object` = array[index] as JSONObject
                                a2 = (`object`["a2"] as Int).toString()
                            } catch (ee: java.lang.Exception) {
                                PedometerHelper.logError(this.toString() + ":SetItem:" + ee.message)
                            }
                            it.text = SpannableStringBuilder(a2)
                            if (a2.isNotEmpty()) {
                                layout.isEnabled = false
                            } else {
                                layout.isEnabled = true
                                // The a2 field uses the handler that saves with mode 1, while the
                                // a1 field above uses mode 0.
                                it.setOnEditorActionListener { textView: TextView?, id: Int, keyEvent: KeyEvent? ->
                                    onEditorDoneSetOne(fragment, it, id, this)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            PedometerHelper.logError(this.toString() + ":SetItem:" + e.message)
        }
    }

    companion object {
        private const val TYPE_BP = 0
        private const val TYPE_HP = 1
        private const val TYPE_HR = 2

        /**
         * Returns true only for IME_ACTION_DONE, consuming the event; any other action returns
         * false so the default editor handling still runs.
         */
        private fun onEditorDoneSetOne(listener: InterstitialFragment, editText: TextInputEditText, actionId: Int, binding: RecordTimelineBinding): Boolean {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                editText.clearFocus()
                val mImm = listener.requireActivity().window
                // Forces the soft keyboard hidden on the activity window before the save starts,
                // after the field has dropped focus.
                mImm.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                binding.saveValue(editText, 1)
                return true
            }
            return false
        }

        /**
         * Same as onEditorDoneSetOne except that it passes mode 0, which SaveTask maps to the "a1"
         * key.
         */
        private fun onEditorDoneSetZero(listener: InterstitialFragment, editText: TextInputEditText, actionId: Int, binding: RecordTimelineBinding): Boolean {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                editText.clearFocus()
                val mImm = listener.requireActivity().window
                mImm.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                binding.saveValue(editText, 0)
                return true
            }
            return false
        }
    }

    /**
     * Uses the fragment's context, so it must run while the fragment is attached or requireContext
     * throws.
     */
    private fun saveValue(editText: TextInputEditText, mode: Int) {
        val context: Context = fragment.requireContext()
        ProgressTask(
            context, true,
            SaveTask(editText, this, mode)
        )
    }

    /**
     * Holds the edited field, the binding whose data map supplies the array and index, and the
     * mode that picks which key to write.
     */
    private class SaveTask(private val editText: TextInputEditText, private val binding: RecordTimelineBinding, private val mode: Int) : ProgressTask.Worker2 {
        override fun doInBackground(vararg params: Any?): Any? {
            try {
                var code = 0
                try {
                    // Unparseable or empty text falls back to the initial 0, so clearing the field
                    // and pressing Done stores 0.
                    code = editText.text.toString().toInt()
                } catch (ee: java.lang.Exception) {
                    PedometerHelper.logError("$this:NormalAsyncTaskRun1:" + ee.message)
                }
                val dao = MainRoom.getInstance(binding.fragment.context).bloodSugarDao
                val array = binding.data!!["data"] as JSONArray
                val index = binding.data!!["index"] as Int
                // The JSONObject is changed in place, so the array already held in the row's data
                // map reflects the new value without another load.
                val `object` = array[index] as JSONObject
                when (mode) {
                    0 -> {
                        `object`.put("a1", code)
                    }

                    1 -> {
                        `object`.put("a2", code)
                    }

                    else -> {
                        // Any mode other than 0 or 1 writes "a1", the same as mode 0.
                        `object`.put("a1", code)
                    }
                }
                val lastCalendar = Calendar.getInstance()
                lastCalendar.timeInMillis = `object`["t"] as Long
                // The key packs year and day of year into one number, e.g. 1 February 2024 gives
                // 2024 * 1000 + 32 = 2024032, so all entries of one day share a key.
                val dst = lastCalendar[Calendar.YEAR] * 1000 + lastCalendar.get(Calendar.DAY_OF_YEAR)
                // The record stores the whole day's array as JSON text, not just the edited entry.
                val record = BloodSugarRecord(
                    dst,
                    array.toString()
                )
                dao.insert(record)
            } catch (ee: java.lang.Exception) {
                PedometerHelper.logError("$this:NormalAsyncTaskRun2:" + ee.message)
            }
            // Every path returns null and exceptions are only logged, so the result passed to
            // onResult never says whether the insert succeeded.
            return null
        }

        /**
         * Shows the save toast unconditionally; a detached fragment makes requireContext throw,
         * which is logged instead of shown.
         */
        override fun onResult(result: Any?) {
            try {
                TtsHelper.showToast(binding.fragment.requireContext(), binding.fragment.getString(R.string.text_save), Toast.LENGTH_SHORT)
            } catch (ee: java.lang.Exception) {
                PedometerHelper.logError(this.toString() + ":NormalAsyncTaskOnFinish:" + ee.message)
            }
        }

    }
}
