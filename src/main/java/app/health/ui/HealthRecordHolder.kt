/*
 * Binds a list row for health input: tapping the row opens the health record screen, and a decimal
 * typed into content_health is saved into the t_health row for the current hour. runSave is
 * started by the keyboard Done action or by the send icon, and it does its work in a background
 * ProgressTask. When a row for the hour already exists, its other four measurements are copied
 * into the new record, so only the second constructor value changes. A confirm dialog follows each
 * save and can open the record screen again.
 */
package app.health.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.data.HealthRecord
import app.ui2.ConfirmDialogFragment
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.ProgressTask
import app.ui2.TtsHelper
import app.ui2.logError
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.google.android.material.textfield.TextInputEditText
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Row holder for health input; it shares its structure with BloodSugarHolder but has no spinner
 * and keys its rows by the hour instead of the day.
 */
class HealthRecordHolder(view: View, listener: InterstitialFragment) : MapViewHolder(view, listener) {
    override fun setData(map: HashMap<*, *>) {
        super.setData(map)
        try {
            // Tapping the row opens ContentsActivity via launchAd with type health.record and
            // health.type 1, the value that BloodSugarHolder replaces with 2.
            itemView.findViewById<LinearLayoutCompat>(R.id.item)?.setOnClickListener {
                try {
                    fragment.launchAd(
                        Intent(
                            fragment.requireContext(),
                            ContentsActivity::class.java
                        ).apply {
                            putExtra("type", "health.record")
                            putExtra(
                                "bundle", Bundle().apply {
                                    putInt("health.type", 1)
                                }
                            )
                        }
                    )
                } catch (e: Exception) {
                    logError("${this}:setOnClickListener:${e.message}")
                }
            }
            itemView.findViewById<TextInputEditText>(R.id.content_health)?.apply {
                // Done saves and consumes the action; other IME actions return false.
                setOnEditorActionListener { v, actionId, event ->
                    if (EditorInfo.IME_ACTION_DONE == actionId) {
                        clearFocus()
                        fragment.requireActivity().window.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        )
                        runSave(this)
                        return@setOnEditorActionListener true
                    }
                    false
                }
                // The send icon repeats the Done path for the same field; this@apply refers to the
                // text field.
                itemView.findViewById<AppCompatImageView>(R.id.send)?.setOnClickListener {
                    clearFocus()
                    fragment.requireActivity().window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    )
                    runSave(this@apply)
                }
            }
        } catch (e: Exception) {
            logError("${this}:SetItem:${e.message}")
        }
    }
    private fun runSave(content: TextInputEditText) {
        ProgressTask(
            fragment.requireContext(),
            true,
            object : ProgressTask.Worker2 {
                // doInBackground always returns null, so the dialog appears after every save
                // whether or not the write succeeded; only OK acts, relaunching the health.type 1
                // screen.
                override fun onResult(result: Any?) {
                    try {
                        ConfirmDialogFragment().showConfirm(
                            fragment.requireActivity().supportFragmentManager,
                            fragment.getString(R.string.title),
                            fragment.getString(R.string.tips),
                            fragment.getString(R.string.cancel),
                            fragment.getString(R.string.ok),
                            object : ConfirmDialogFragment.ConfirmListener {
                                override fun onPositive() {
                                    try {
                                        fragment.launchAd(
                                            Intent(
                                                fragment.context,
                                                ContentsActivity::class.java
                                            ).apply {
                                                putExtra("type", "health.record")
                                                putExtra(
                                                    "bundle", Bundle().apply {
                                                        putInt("health.type", 1)
                                                    }
                                                )
                                            }
                                        )
                                    } catch (e: Exception) {
                                        logError("${TtsHelper}:Positive:${e.message}")
                                    }
                                }
                                override fun onNegative() {
                                }
                                override fun onDismiss() {
                                }
                            }
                        )
                    } catch (e: Exception) {
                        logError("${this}:NormalAsyncTaskOnFinish:${e.message}")
                    }
                }
                override fun doInBackground(vararg params: Any?): Any? {
                    var v: Double
                    try {
                        v = content.text.toString().toDouble();
                    } catch (e: Exception) {
                        logError("${this}:NormalAsyncTaskRun1:${e.message}")
                        v = 0.0
                    }
                    try {
                        val healthDao = MainRoom.getInstance(fragment.requireContext()).healthDao
                        // Records are keyed by the current hour
                        val date = (System.currentTimeMillis() / 3600000L * 3600000L).toDouble()
                        val healthRecords = healthDao.query(SimpleSQLiteQuery("SELECT * from t_health where date = $date"))
                        // The first save of the hour creates a row with v and zeros for the other
                        // four fields.
                        if (healthRecords.size < 1) {
                            healthDao.insert(
                                HealthRecord(
                                    date,
                                    v,
                                    0, 0, 0, 0.0
                                )
                            )
                        } else {
                            // Later saves in the same hour keep systolic, diastolic, heart and
                            // temperature from the first matching row, replace only the second
                            // value with v, and pass the result through insert with the same date.
                            val healthRecord = healthRecords[0] as HealthRecord
                            healthDao.insert(
                                HealthRecord(
                                    date,
                                    v,
                                    healthRecord.systolic, healthRecord.diastolic,
                                    healthRecord.heart, healthRecord.temperature
                                )
                            )
                        }
                    } catch (e: Exception) {
                        logError("${this}:NormalAsyncTaskRun2:${e.message}")
                    }
                    return null
                }
            }
        )
    }
}
