/*
 * Stores a step value as the fourth entry of today's JSON array in t_mind, but only when a row for
 * today already exists.
 */
package com.bn.sketch.pedometer.Nudge

import android.content.Context
import app.data.MindRecord
import app.ui2.PedometerHelper
import com.bn.sketch.pedometer.Room.MainRoom
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import androidx.sqlite.db.SimpleSQLiteQuery
import java.util.Calendar

/**
 * The CoroutineScope receiver is used only in the error message. The Room query and insert run on
 * whichever thread calls this function.
 */
internal fun CoroutineScope.MindStepSaver(context: Context, data: String) {
    try {
        val mindDao = MainRoom.getInstance(context).mindDao
        val calendar = Calendar.getInstance()
        // Day key: year * 1000 + day of year
        val date = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
        val mindList = mindDao.query(SimpleSQLiteQuery("SELECT * from t_mind where date == $date"))
        if (mindList.size > 0) {
            val jsonArray = JSONArray(mindList[0].content)
            // Length 0 becomes [-1, -1, -1, data], length 3 gets data appended at index 3, and
            // length 4 has index 3 replaced; any other length is written back unchanged. A
            // non-numeric data string throws in toLong and is logged instead of saved.
            when (jsonArray.length()) {
                0 -> {
                    jsonArray.put(-1)
                    jsonArray.put(-1)
                    jsonArray.put(-1)
                    jsonArray.put(data.toLong())
                }
                3 -> {
                    jsonArray.put(data.toLong())
                }
                4 -> {
                    jsonArray.put(3, data.toLong())
                }
            }
            mindDao.insert(MindRecord(date, jsonArray.toString()))
        }
    } catch (e2: Exception) {
        PedometerHelper.logError("$this:launch:${e2.message}")
    }
}
