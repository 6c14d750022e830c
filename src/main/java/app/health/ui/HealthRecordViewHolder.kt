/*
 * Wires one list row's three number fields and two buttons to a save that runs off the main
 * thread. setData attaches the listeners each time a row is bound. runSave reads the fields on the
 * main thread and hands the numbers to a ProgressTask. That task's worker merges them into the
 * stored hour's row, and its result step offers a dialog whose OK opens the same record screen as
 * a tap on the row. The fragment inherited from MapViewHolder supplies the context, activity and
 * launcher for these steps.
 */
package app.health.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.sqlite.db.SimpleSQLiteQuery
import app.data.HealthRecord
import app.ui2.ConfirmDialogFragment
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.ProgressTask
import app.ui2.logError
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.google.android.material.textfield.TextInputEditText

/**
 * The Health list's blood pressure row (ItemAdapter's fourth Health type, layout row_health_record).
 * Systolic, diastolic and heart rate go into the t_health row of the current hour, as
 * HealthRecordHolder does for the weight; health.type 0 opens the record screen on them.
 */
class HealthRecordViewHolder(view: View, listener: InterstitialFragment) : MapViewHolder(view, listener) {
    /**
     * Listeners are set anew on each bind and replace those left from the row's earlier data. A
     * failed lookup or setup is only logged and leaves the row without the rest of its listeners.
     */
    override fun setData(map: HashMap<*, *>?) {
        super.setData(map)
        try {
            itemView.findViewById<LinearLayoutCompat>(R.id.item)?.setOnClickListener { openRecords() }
            // The list keeps the layout order 0, 1, 2, which runSave passes as the HealthRecord
            // constructor's three int arguments in that same order.
            val fields = listOf(R.id.textinput_0, R.id.textinput_1, R.id.textinput_2)
                .map { itemView.findViewById<TextInputEditText>(it) }
            // Done on the last field and the send button both save the three fields.
            fields[2].setOnEditorActionListener { _, actionId, _ ->
                if (EditorInfo.IME_ACTION_DONE != actionId) return@setOnEditorActionListener false
                // Other actions return false above, so the keyboard handles them itself; true here
                // tells it Done was consumed.
                runSave(fields)
                true
            }
            itemView.findViewById<AppCompatImageView>(R.id.send)?.setOnClickListener { runSave(fields) }
        } catch (e: Exception) {
            logError("${this}:SetItem:${e.message}")
        }
    }

    /**
     * Used both by a tap on the row and by the dialog's OK after a save. It launches
     * ContentsActivity through fragment.launchAd, with health.type nested in its own bundle under
     * "bundle".
     */
    private fun openRecords() {
        try {
            fragment.launchAd(
                Intent(fragment.requireContext(), ContentsActivity::class.java).apply {
                    putExtra("type", "health.record")
                    putExtra("bundle", Bundle().apply { putInt("health.type", 0) })
                }
            )
        } catch (e: Exception) {
            logError("${this}:setOnClickListener:${e.message}")
        }
    }

    private fun runSave(fields: List<TextInputEditText>) {
        // Clearing focus and forcing the soft keyboard hidden happens on the main thread, before
        // the background work starts.
        fields.forEach { it.clearFocus() }
        fragment.requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Empty or non-numeric fields are stored as 0, as the weight row does; the record list
        // and the timeline leave zeros out.
        val values = fields.map { it.text.toString().toIntOrNull() ?: 0 }
        ProgressTask(
            fragment.requireContext(),
            true,
            object : ProgressTask.Worker2 {
                override fun doInBackground(vararg params: Any?): Any? {
                    try {
                        val healthDao = MainRoom.getInstance(fragment.requireContext()).healthDao
                        // Truncates the current time to the start of its hour in milliseconds. For
                        // example, 7,265,000 / 3,600,000 = 2 in integer division, and 2 ×
                        // 3,600,000 = 7,200,000. Every save within one hour therefore looks up and
                        // writes the same date.
                        val date = (System.currentTimeMillis() / 3600000L * 3600000L).toDouble()
                        // When the hour has no row yet, firstOrNull gives null, and weight and
                        // temperature fall back to 0.0 below.
                        val stored = healthDao.query(SimpleSQLiteQuery("SELECT * from t_health where date = ?", arrayOf(date)))
                            .firstOrNull()
                        // The hour's weight and temperature stay as they were stored.
                        healthDao.insert(
                            HealthRecord(date, stored?.weight ?: 0.0, values[0], values[1], values[2], stored?.temperature ?: 0.0)
                        )
                    } catch (e: Exception) {
                        // A failed read or write is only logged, and the worker returns null just
                        // as on success, so the result carries no sign of the failure.
                        logError("${this}:NormalAsyncTaskRun2:${e.message}")
                    }
                    return null
                }

                override fun onResult(result: Any?) {
                    try {
                        // OK opens the record screen through openRecords; cancel and dismiss do
                        // nothing.
                        ConfirmDialogFragment().showConfirm(
                            fragment.requireActivity().supportFragmentManager,
                            fragment.getString(R.string.title),
                            fragment.getString(R.string.tips),
                            fragment.getString(R.string.cancel),
                            fragment.getString(R.string.ok),
                            object : ConfirmDialogFragment.ConfirmListener {
                                override fun onPositive() = openRecords()
                                override fun onNegative() {}
                                override fun onDismiss() {}
                            }
                        )
                    } catch (e: Exception) {
                        logError("${this}:NormalAsyncTaskOnFinish:${e.message}")
                    }
                }
            }
        )
    }
}
