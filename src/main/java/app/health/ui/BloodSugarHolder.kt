/*
 * Binds a list row for blood-sugar entry. Tapping the row opens the blood-sugar record screen, a
 * spinner offers three slots (before breakfast, after breakfast, after dinner), and a typed whole
 * number is saved into today's row of t_blood_sugar. setData wires the click and the spinner
 * first, then runs a background task that reads today's latest entry to preselect the slot to fill
 * next. runSave is started by the keyboard Done action or by the send icon, and it reads the
 * spinner position through the shared spinner field to choose the JSON key. Each day's row stores
 * a JSON array of entries, each an object with a timestamp t and optional keys b, a1 and a2 for
 * the three slots.
 */
package app.health.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.LinearLayoutCompat
import app.data.BloodSugarRecord
import app.ui2.ConfirmDialogFragment
import app.ui2.IconListAdapter
import app.ui2.InterstitialFragment
import app.ui2.MapViewHolder
import app.ui2.ProgressTask
import app.ui2.SpinnerItem
import app.ui2.TtsHelper
import app.ui2.logError
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Row holder for blood-sugar input; fragment is inherited from MapViewHolder and supplies the
 * context, the strings, the activity window and the screen launches.
 */
class BloodSugarHolder(view: View, listener: InterstitialFragment) : MapViewHolder(view, listener) {
    /**
     * Spinner of the current binding, kept so the preselect task's onResult and runSave read the
     * same widget; while it is null, runSave stores an entry with only t.
     */
    private var spinner: AppCompatSpinner? = null
    override fun setData(map: HashMap<*, *>) {
        super.setData(map)
        try {
            // Tapping the row opens ContentsActivity through fragment.launchAd with type
            // health.record and health.type 2; HealthRecordHolder passes 1 instead.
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
                                    putInt("health.type", 2)
                                }
                            )
                        }
                    )
                } catch (e: Exception) {
                    logError("${this}:setOnClickListener:${e.message}")
                }
            }
            val spinner : AppCompatSpinner = itemView.findViewById(R.id.choice_spinner)
            // Positions 0, 1 and 2 map to the JSON keys b, a1 and a2 in runSave, so the order of
            // these three items must match those branches; each item gets -1 as its second
            // argument.
            spinner.adapter = IconListAdapter(
                fragment.requireContext(),
                R.layout.spinner_main,
                R.id.spinner,
                ArrayList<SpinnerItem>().apply {
                    add(SpinnerItem(fragment.getString(R.string.before_breakfast), -1))
                    add(SpinnerItem(fragment.getString(R.string.after_breakfast), -1))
                    add(SpinnerItem(fragment.getString(R.string.after_dinner), -1))
                }
            )
            // Stored only after the adapter is set, so the background task and runSave see the
            // configured spinner.
            this.spinner = spinner
            ProgressTask(
                fragment.requireContext(),
                true,
                object : ProgressTask.Worker2 {
                    // Applies the position computed in doInBackground; a null result (no row
                    // today, an empty array or an error) leaves the current selection unchanged.
                    override fun onResult(result: Any?) {
                        try {
                            if (result != null) {
                                this@BloodSugarHolder.spinner?.setSelection(result as Int)
                            }
                        } catch (e: Exception) {
                            logError("${this}:NormalAsyncTaskOnFinish:${e.message}")
                        }
                    }
                    override fun doInBackground(vararg params: Any?): Any? {
                        try {
                            val stepDao = MainRoom.getInstance(fragment.context).bloodSugarDao
                            val today = Calendar.getInstance()
                            // The day key is year times 1000 plus day of year, so day 45 of year Y
                            // gives Y*1000+45; runSave computes it the same way, and the two must
                            // stay in step.
                            val date =
                                today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR)
                            val tableItems =
                                stepDao.query(SimpleSQLiteQuery("SELECT * from t_blood_sugar where date = $date"))
                            return try {
                                if (tableItems.size > 0) {
                                    val tableInfo: BloodSugarRecord = tableItems[0] as BloodSugarRecord
                                    val records = JSONArray(tableInfo.content)
                                    if (records.length() > 0) {
                                        // Only the last entry of the day matters, since runSave
                                        // fills in that one.
                                        val record = records[records.length() - 1] as JSONObject
                                        // Pick the spinner position to preselect from the keys of today's latest record
                                        var selection = 1
                                        var next: Int
                                        try {
                                            // JSONObject.get throws when the key is missing, so
                                            // these lookups act as presence tests; the values are
                                            // discarded and the b key is never checked.
                                            record["a2"]
                                            next = 0
                                        } catch (e: Exception) {
                                            logError("${this}:NormalAsyncTaskRun2:${e.message}")
                                            next = 2
                                        }
                                        // The outcome is position 2 when "a1" is present without
                                        // "a2". It is position 0 when both keys are present and
                                        // position 1 when "a1" is absent.
                                        try {
                                            record["a1"]
                                            selection = next
                                        } catch (e: Exception) {
                                            logError("${this}:NormalAsyncTaskRun2:${e.message}")
                                        }
                                        // The result points at the first unfilled slot of the
                                        // latest entry: {t,b} gives 1, {t,b,a1} gives 2, and
                                        // {t,b,a1,a2} gives 0, so the next save starts a new
                                        // entry.
                                        selection
                                    } else
                                        null
                                } else
                                    null
                            } catch (e: Exception) {
                                logError("${this}:NormalAsyncTaskRun2:${e.message}")
                                null
                            }
                        } catch (e: Exception) {
                            logError("${this}:NormalAsyncTaskRun2:${e.message}")
                        }
                        // Reached only when the outer try fails, for example when opening the
                        // database or running the query throws.
                        return null
                    }
                }
            )
            itemView.findViewById<TextInputEditText>(R.id.content)?.apply {
                // Done on the soft keyboard saves and returns true to consume the action; other
                // actions return false and keep their default handling.
                setOnEditorActionListener { v, actionId, event ->
                    if (EditorInfo.IME_ACTION_DONE == actionId) {
                        clearFocus()
                        // Focus is dropped first, then the keyboard is hidden through the activity
                        // window's soft input mode.
                        fragment.requireActivity().window.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        )
                        runSave(this)
                        return@setOnEditorActionListener true
                    }
                    false
                }
                // The send icon saves the same field as the Done action; this@apply is the text
                // field, not the holder.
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
                // doInBackground always returns null, so the result carries nothing and the dialog
                // does not reflect whether the write succeeded.
                override fun onResult(result: Any?) {
                    try {
                        ConfirmDialogFragment().showConfirm(
                            fragment.requireActivity().supportFragmentManager,
                            fragment.getString(R.string.title),
                            fragment.getString(R.string.tips),
                            fragment.getString(R.string.cancel),
                            fragment.getString(R.string.ok),
                            object : ConfirmDialogFragment.ConfirmListener {
                                // OK opens the same blood-sugar record screen as tapping the row;
                                // cancel and dismiss do nothing.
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
                                                        putInt("health.type", 2)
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
                    var v: Int
                    try {
                        // Only whole numbers parse: empty text or a decimal such as 5.5 fails
                        // toInt and is stored as 0.
                        v = content.text.toString().toInt()
                    } catch (e: Exception) {
                        logError("${this}:NormalAsyncTaskRun1:${e.message}")
                        v = 0
                    }
                    try {
                        val stepDao = MainRoom.getInstance(fragment.context).bloodSugarDao
                        val today = Calendar.getInstance()
                        val date =
                            today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR)
                        val tableItems =
                            stepDao.query(SimpleSQLiteQuery("SELECT * from t_blood_sugar where date = $date"))
                        try {
                            // With no row for today yet, a row is inserted whose array holds a
                            // single entry with t and the value under the key for the spinner
                            // position; with no spinner, the entry has only t.
                            if (tableItems.size < 1) {
                                stepDao.insert(
                                    BloodSugarRecord(
                                        date,
                                        JSONArray().apply {
                                            put(
                                                JSONObject().apply {
                                                    put("t", today.getTimeInMillis())
                                                    val selection = spinner?.let { it.selectedItemPosition }
                                                    if (selection == 0)
                                                        put("b", v)
                                                    else if (selection == 1)
                                                        put("a1", v)
                                                    else if (selection == 2)
                                                        put("a2", v)
                                                }
                                            )
                                        }.toString()
                                    )
                                )
                            } else {
                                val tableInfo: BloodSugarRecord = tableItems[0] as BloodSugarRecord
                                val records = JSONArray(tableInfo.content)
                                // A stored empty array is handled like a new day: one fresh entry
                                // is appended.
                                if (records.length() < 1) {
                                    records.put(
                                        JSONObject().apply {
                                            put("t", today.getTimeInMillis())
                                            val selection = spinner?.let { it.selectedItemPosition }
                                            if (selection == 0)
                                                put("b", v)
                                            else if (selection == 1)
                                                put("a1", v)
                                            else if (selection == 2)
                                                put("a2", v)
                                        }
                                    )
                                } else {
                                    val record = records[records.length() - 1] as JSONObject
                                    // A before-breakfast reading starts a new entry; later readings fill in the latest one
                                    when (spinner?.let { it.selectedItemPosition } ?: null) {
                                        0 -> {
                                            records.put(
                                                JSONObject().apply {
                                                    put("t", today.getTimeInMillis())
                                                    put("b", v)
                                                }
                                            )
                                        }
                                        1 -> {
                                            record.put("a1", v)
                                        }
                                        2 -> {
                                            record.put("a2", v)
                                        }
                                    }
                                }
                                // Every branch that loaded an existing row rewrites it through
                                // insert with the same date key and the full serialized array.
                                stepDao.insert(BloodSugarRecord(date, records.toString()))
                            }
                        } catch (e: Exception) {
                            logError("${this}:NormalAsyncTaskRun2:${e.message}")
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
