/*
 * Runs a step-count nudge study and its related uploads. On startup, `init` shows the survey when
 * due, assigns a random group 1–3 and stores the study state as JSON under the "nus.nudge" shared
 * preference, and `setSchedule` queues WorkManager jobs relative to that start time. `NudgeWorker`
 * posts notifications and `NudgeDialog` prompts in the app on set days. `claimReward` grants
 * points when a step condition is met, and `NudgeSaveWorker` uploads the group's results and step
 * totals to Firebase Realtime Database. Separately, `SurveyDialog` feeds `SurveyWorker`, while
 * `SaveWorker`, `SaveAllWorker` and `FirstDateWorker` upload hourly step data from the t_step
 * table, all keyed by the "nus.save" timestamp.
 */
package com.bn.sketch

import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.bn.sketch.pedometer.databinding.DialogNudgeBinding
import com.bn.sketch.pedometer.databinding.DialogSurveyBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.database.ktx.database
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields; shared state lives in default SharedPreferences keys "nus.save", "nus.nudge",
 * "nus.survey", "nus.save.all" and "nus.firstdate". `init` and `claimReward` lock on this object
 * while they read, change and write "nus.nudge".
 */
object NUSNudge {

    /**
     * Uploads the survey answers from its input data together with hourly step and distance totals
     * for the last `l` days. Everything goes under nussurveydata/<"nus.save" key>. It does nothing
     * unless the survey setting is on when it runs.
     */
    class SurveyWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

        override fun doWork(): Result {
            try {
                // Returning success instead of failure keeps WorkManager from retrying a job that
                // is switched off.
                if (!com.bn.sketch.Settings2.getBoolean(applicationContext, "preference.nus.survey.enabled", false)) {
                    return Result.success()
                }
                // Shape of the upload: "sv" holds the answers, "f" the first recorded date, "l"
                // today's date, and each day number from 0 to `day` maps hour-of-day strings to a
                // two-item list of [steps, rounded distance]. Numeric day keys cannot clash with
                // the letter keys.
                val result = HashMap<String, Any>()
                val survey = HashMap<String, Any>()
                // A key absent from the input data reads as 0, so a question left without a mapped
                // answer is uploaded as 0.
                survey["0"] = inputData.getInt("0", 0)
                survey["1"] = inputData.getInt("1", 0)
                survey["2"] = inputData.getInt("2", 0)
                // The six checkbox flags "31".."36" are packed in that order into one list stored
                // under "3".
                val step31 = ArrayList<Int>()
                step31.add(inputData.getInt("31", 0))
                step31.add(inputData.getInt("32", 0))
                step31.add(inputData.getInt("33", 0))
                step31.add(inputData.getInt("34", 0))
                step31.add(inputData.getInt("35", 0))
                step31.add(inputData.getInt("36", 0))
                survey["3"] = step31
                survey["4"] = inputData.getInt("4", 0)
                result["sv"] = survey
                val dao = com.bn.sketch.pedometer.Room.MainRoom.getInstance(applicationContext).stepDao()
                // ORDER BY s_date LIMIT 1 returns only the oldest row, so the loop runs at most
                // once. An empty table leaves "f" unset. A null date makes `!!` throw; the outer
                // catch then stops the whole upload.
                val row = dao.rawQuery(SimpleSQLiteQuery("SELECT * from t_step ORDER BY s_date LIMIT 1"))
                for (info in row) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = info.date!!.toLong()
                    // Calendar.MONTH is zero-based, hence the +1. With %02d, month index 2 and day
                    // 5 become "-03-05".
                    val d = String.format("%d-%02d-%02d", calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
                    result["f"] = d
                }
                // `SurveyDialog` does not put an "l" value, so the survey upload always covers the
                // default of 100 days.
                val day = inputData.getLong("l", 100).toInt()
                val today = Calendar.getInstance()
                val d = String.format("%d-%02d-%02d", today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
                result["l"] = d
                // Same string as `d`, today's local date, used as the last day of the query
                // window.
                val before = String.format("%d-%02d-%02d", today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
                // Moves back `day` days to get the window start, and the later add moves forward
                // again, so `current` is the current moment with its time of day kept.
                today.add(Calendar.DAY_OF_YEAR, -day)
                val start = String.format("%d-%02d-%02d", today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
                // s_date is in milliseconds and strftime('%s') gives seconds, hence the factor
                // 1000. SQLite reads the date strings as UTC midnights, and date(x, '1 day') makes
                // the upper bound the midnight after today, so the window runs from the start day
                // through today.
                val sql = "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('$start')) and s_date < 1000 * strftime('%s', date('$before', '1 day'))"
                today.add(Calendar.DAY_OF_YEAR, day)
                val current = today.timeInMillis
                val rows = dao.rawQuery(SimpleSQLiteQuery(sql))
                for (info in rows) {
                    val a = info.date ?: continue
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = a.toLong()
                    // Counts days forward from the window start. For example, with day = 100, a
                    // row from today gives 100 − 0 = 100 and a row from 100 days ago gives 0. Both
                    // are on UTC day boundaries through `getDayIndex`.
                    val n = day - NUSNudge.getDayIndex(current, calendar.timeInMillis)
                    // The first row of a day creates that day's hour map (else branch). Later rows
                    // merge into it.
                    if (result[n.toString()] != null) {
                        val s = result[n.toString()] as HashMap<String?, Any?>
                        val s1 = n.toString()
                        val c = if (info.steps != null) info.steps!!.toLong() else 0L
                        val d1 = if (info.distance != null) info.distance!!.toDouble() else 0.0
                        // Rows in the same hour add to the existing pair. Distance is rounded per
                        // row before summing, so two rows of 0.4 add up to 0, not 1. Step counts
                        // are narrowed from Long to Int.
                        if (s[calendar[Calendar.HOUR_OF_DAY].toString()] != null) {
                            val s2 = calendar[Calendar.HOUR_OF_DAY].toString()
                            val t = s[calendar[Calendar.HOUR_OF_DAY].toString()] as ArrayList<Int?>
                            t[0] = t[0]!! + c.toInt()
                            t[1] = t[1]!! + d1.roundToInt()
                            s[s2] = t
                        } else {
                            val s2 = calendar[Calendar.HOUR_OF_DAY].toString()
                            val t = ArrayList<Int>()
                            t.add(c.toInt())
                            t.add(d1.roundToInt())
                            s[s2] = t
                        }
                        result[s1] = s
                    } else {
                        val s1 = n.toString()
                        val s = HashMap<String?, Any?>()
                        val c = if (info.steps != null) info.steps!!.toLong() else 0L
                        val d1 = if (info.distance != null) info.distance!!.toDouble() else 0.0
                        val s2 = calendar[Calendar.HOUR_OF_DAY].toString()
                        val t = ArrayList<Int?>()
                        t.add(c.toInt())
                        t.add(d1.roundToInt())
                        s[s2] = t
                        result[s1] = s
                    }
                }
                // "nus.save" is the single per-install id shared by every upload path here. It is
                // created from the current time only if it is not yet positive. `init` normally
                // sets it first.
                val preference = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                var index = preference.getLong("nus.save", 0)
                if (0 >= index) {
                    index = System.currentTimeMillis()
                    preference.edit().putLong("nus.save", index).apply()
                }
                // setValue replaces the whole node at this key, so a later survey upload
                // overwrites an earlier one. The write is asynchronous and the worker does not
                // wait for it.
                Firebase.database.reference.child("nussurveydata").child(index.toString()).setValue(result)

            }
            catch(e : Exception) {
                // Any failure is only logged. The job still reports success and is not retried.
                com.bn.sketch.AppLogger.e("$this:doWork:${e.message}")
            }
            return Result.success()
        }
    }

    /**
     * One-time upload of the same per-day, per-hour structure as the survey, without answers,
     * under nusalldata/<"nus.save" key>. `init` enqueues it with the day count from a setting, and
     * the "nus.save.all" flag stops repeats.
     */
    class SaveAllWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

        override fun doWork(): Result {
            try {
                val preference = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                // `init` resets this flag to false whenever the setting is not positive, which
                // allows a later upload once the setting turns positive again.
                if (!preference.getBoolean("nus.save.all", false)) {
                    val result = HashMap<String, Any>()
                    var sql = "SELECT * from t_step ORDER BY s_date LIMIT 1"
                    val dao = com.bn.sketch.pedometer.Room.MainRoom.getInstance(applicationContext).stepDao()
                    val row = dao.rawQuery(SimpleSQLiteQuery(sql))
                    for (info in row) {
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = info.date!!.toLong()
                        val d = String.format("%d-%02d-%02d", calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
                        result["f"] = d
                    }
                    // `init` passes the setting value as "l". The default of 100 applies only if
                    // it is missing.
                    val day = inputData.getLong("l", 100).toInt()
                    val today = Calendar.getInstance()
                    val d = String.format("%d-%02d-%02d", today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
                    result["l"] = d
                    val before = String.format("%d-%02d-%02d", today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
                    today.add(Calendar.DAY_OF_YEAR, -day)
                    val start = String.format("%d-%02d-%02d", today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
                    // Same window rule as in `SurveyWorker`: from UTC midnight of the start date
                    // up to the UTC midnight after today.
                    sql =
                        "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('$start')) and s_date < 1000 * strftime('%s', date('$before', '1 day'))"
                    today.add(Calendar.DAY_OF_YEAR, day)
                    val current = today.timeInMillis
                    val rows = dao.rawQuery(SimpleSQLiteQuery(sql))
                    for (info in rows) {
                        val a = info.date ?: continue
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = a.toLong()
                        // Day numbers run 0..day, as in `SurveyWorker`, with today as `day`.
                        val n = day - NUSNudge.getDayIndex(current, calendar.timeInMillis)
                        if (result[n.toString()] != null) {
                            val s = result[n.toString()] as HashMap<String?, Any?>
                            val s1 = n.toString()
                            val c = if (info.steps != null) info.steps!!.toLong() else 0L
                            val d1 = if (info.distance != null) info.distance!!.toDouble() else 0.0
                            if (s[calendar[Calendar.HOUR_OF_DAY].toString()] != null) {
                                val s2 = calendar[Calendar.HOUR_OF_DAY].toString()
                                val t = s[calendar[Calendar.HOUR_OF_DAY].toString()] as ArrayList<Int?>
                                t[0] = t[0]!! + c.toInt()
                                t[1] = t[1]!! + d1.roundToInt()
                                s[s2] = t
                            } else {
                                val s2 = calendar[Calendar.HOUR_OF_DAY].toString()
                                val t = ArrayList<Int>()
                                t.add(c.toInt())
                                t.add(d1.roundToInt())
                                s[s2] = t
                            }
                            result[s1] = s
                        } else {
                            val s1 = n.toString()
                            val s = HashMap<String?, Any?>()
                            val c = if (info.steps != null) info.steps!!.toLong() else 0L
                            val d1 = if (info.distance != null) info.distance!!.toDouble() else 0.0
                            val s2 = calendar[Calendar.HOUR_OF_DAY].toString()
                            val t = ArrayList<Int?>()
                            t.add(c.toInt())
                            t.add(d1.roundToInt())
                            s[s2] = t
                            result[s1] = s
                        }
                    }
                    // Reuses the shared id so this node lines up with the other uploads from the
                    // same install.
                    var key = preference.getLong("nus.save", 0)
                    if (0 >= key) {
                        key = System.currentTimeMillis()
                        preference.edit().putLong("nus.save", key).apply()
                    }
                    Firebase.database.reference.child("nusalldata").child(key.toString()).setValue(result)
                    // The flag is set once setValue has been called, not once the write completes.
                    // An exception earlier in the try leaves it false, so the next `init` enqueues
                    // another attempt.
                    preference.edit().putBoolean("nus.save.all", true).apply()
                }
            }
            catch(e : Exception) {
                com.bn.sketch.AppLogger.e("$this:doWork:${e.message}")
            }
            return Result.success()
        }
    }

    /**
     * Writes the oldest recorded step date once, as nustraindata/<key>/f. `SaveWorker` enqueues it
     * after every run, and the "nus.firstdate" flag plus the positive-key check make later runs
     * no-ops.
     */
    class FirstDateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

        override fun doWork(): Result {
            try {
                if (com.bn.sketch.Settings2.getBoolean(applicationContext, "preference.nus.save.enabled", false)) {
                    val preference = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    if (!preference.getBoolean("nus.firstdate", false)) {
                        val key = preference.getLong("nus.save", 0)
                        // A zero key means `init` has not stored "nus.save" yet, so nothing is
                        // written and the flag stays false for a later try.
                        if (0 < key) {
                            var sql = "SELECT * from t_step ORDER BY s_date LIMIT 1"
                            val dao = com.bn.sketch.pedometer.Room.MainRoom.getInstance(applicationContext).stepDao()
                            val row = dao.rawQuery(SimpleSQLiteQuery(sql))
                            // With an empty t_step table the loop body never runs and the flag
                            // stays false, so the next `SaveWorker` run tries again.
                            for (info in row) {
                                val calendar = Calendar.getInstance()
                                calendar.timeInMillis = info.date!!.toLong()
                                Firebase.database.reference.child("nustraindata").child(key.toString()).child("f").setValue(String.format("%d-%02d-%02d", calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH]))
                                preference.edit().putBoolean("nus.firstdate", true).apply()
                                // LIMIT 1 already returns one row at most; the break makes the
                                // single write explicit.
                                break
                            }
                        }
                    }
                }
            }
            catch(e : Exception) {
                com.bn.sketch.AppLogger.e("$this:doWork:${e.message}")
            }
            return Result.success()
        }
    }

    /**
     * Periodic daily job from `setSchedule`. It sums steps and distance for yesterday and today
     * into 24 hour-of-day buckets and stores them under nustraindata/<key>/<today's date>. It then
     * queues `FirstDateWorker`.
     */
    class SaveWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

        override fun doWork(): Result {
            try {
                if (!com.bn.sketch.Settings2.getBoolean(applicationContext, "preference.nus.save.enabled", false)) {
                    return Result.success()
                }
                val today = Calendar.getInstance()
                val day = String.format("%d-%02d-%02d", today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
                today.add(Calendar.DAY_OF_YEAR, -1)
                val before = String.format("%d-%02d-%02d", today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
                // The window starts at UTC midnight of yesterday's date and ends at the UTC
                // midnight after today, so it spans two calendar days.
                var sql = "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('$before'))"
                sql += " and s_date < 1000 * strftime('%s', date('$day', '1 day'))"
                val steps = LongArray(24)
                val distances = DoubleArray(24)
                val rows = com.bn.sketch.pedometer.Room.MainRoom.getInstance(applicationContext).stepDao().rawQuery(SimpleSQLiteQuery(sql))
                for (info in rows) {
                    val a = info.date ?: continue
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = a.toLong()
                    // Buckets use only the local hour, so the same hour of yesterday and of today
                    // add into one bucket.
                    val n = calendar[Calendar.HOUR_OF_DAY]
                    val c = if (info.steps != null) info.steps!!.toLong() else 0L
                    val d1 = if (info.distance != null) info.distance!!.toDouble() else 0.0
                    steps[n] += c
                    distances[n] += d1
                }
                val key = PreferenceManager.getDefaultSharedPreferences(applicationContext).getLong("nus.save", 0)
                if (0 < key) {
                    val result = HashMap<String, Any>()
                    // Keys are "1".."24" for hours 0..23, so hour 13 is stored as "14". Hours with
                    // neither steps nor distance are left out. "s" holds the Long step sum and "c"
                    // the rounded distance.
                    for (i in 1..24) {
                        if (steps[i - 1] > 0 || distances[i - 1] > 0.0) {
                            val s1 = i.toString()
                            val s = HashMap<String?, Any?>()
                            s["s"] = steps[i - 1]
                            s["c"] = distances[i - 1].roundToInt()
                            result[s1] = s
                        }
                    }
                    // setValue replaces that date's node, so a second run on the same day
                    // overwrites the first.
                    Firebase.database.reference.child("nustraindata").child(key.toString()).child(day).setValue(result)
                }
                // Enqueued even when the key is 0 or the upload was skipped. `FirstDateWorker`
                // checks both conditions itself.
                androidx.work.WorkManager.getInstance(applicationContext).enqueue(OneTimeWorkRequest.Builder(FirstDateWorker::class.java).build())
            }
            catch(e : Exception) {
                com.bn.sketch.AppLogger.e("$this:doWork:${e.message}")
            }
            return Result.success()
        }
    }

    /**
     * Uploads the study state for this install under nusnudgedata/<uuid>. Runs only with consent
     * and the nudge setting on, and only while "finish" is below 2. A missing "nus.nudge" value
     * makes `!!` throw and the job ends after logging.
     */
    class NudgeSaveWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

        override fun doWork(): Result {
            try {
                if (!com.bn.sketch.ConsentManager.isGranted()) {
                    return Result.success()
                }
                if (!com.bn.sketch.Settings2.getBoolean(applicationContext, "preference.nudge.enabled", false)) {
                    return Result.success()
                }
                val preference = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                val json = JSONObject(preference.getString("nus.nudge", null)!!)
                // "finish" starts at 0 in `init` and is set to 2 below once the 30-day totals are
                // included. After that every run uploads nothing.
                if (2 > json.getInt("finish")) {
                    var group: Int
                    val result = HashMap<String, Any>()
                    val dao = com.bn.sketch.pedometer.Room.MainRoom.getInstance(applicationContext).stepDao()
                    val row = dao.rawQuery(SimpleSQLiteQuery("SELECT * from t_step ORDER BY s_date LIMIT 1"))
                    for (info in row) {
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = info.date!!.toLong()
                        val d = String.format("%d-%02d-%02d", calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
                        result["f"] = d
                    }
                    group = json.getInt("group")
                    result["g"] = group
                    // Groups 1 and 2 use the first two result slots and group 3 uses all four,
                    // matching the message days in `setSchedule`, `init` and `NudgeWorker`. "c" is
                    // the accepted value from `NudgeDialog` and "a" is 1 once `claimReward` has
                    // paid out. Any other group number adds only "f" and "g".
                    when (group) {
                        1, 2 -> {
                            val result1 = json.getJSONArray("result").getJSONObject(0)
                            result["c1"] = result1.getInt("c")
                            result["a1"] = result1.getInt("a")
                            val result2 = json.getJSONArray("result").getJSONObject(1)
                            result["c2"] = result2.getInt("c")
                            result["a2"] = result2.getInt("a")
                        }
                        3 -> {
                            var result1 = json.getJSONArray("result").getJSONObject(0)
                            result["c1"] = result1.getInt("c")
                            result["a1"] = result1.getInt("a")
                            result1 = json.getJSONArray("result").getJSONObject(1)
                            result["c2"] = result1.getInt("c")
                            result["a2"] = result1.getInt("a")
                            result1 = json.getJSONArray("result").getJSONObject(2)
                            result["c3"] = result1.getInt("c")
                            result["a3"] = result1.getInt("a")
                            result1 = json.getJSONArray("result").getJSONObject(3)
                            result["c4"] = result1.getInt("c")
                            result["a4"] = result1.getInt("a")
                        }
                    }
                    // Step totals are added only from day 30 after "time" onward, using
                    // `getDayIndex`'s UTC day boundaries.
                    if (30 <= NUSNudge.getDayIndex(
                            System.currentTimeMillis(),
                            json.getLong("time")
                        )
                    ) {
                        val today = Calendar.getInstance()
                        today.timeInMillis = json.getLong("time")
                        // The window is 30 days before to 30 days after the start day, 61 dates in
                        // all. The upper bound again is the midnight after the end date.
                        today.add(Calendar.DAY_OF_YEAR, -30)
                        val start = String.format(
                            "%d-%02d-%02d",
                            today[Calendar.YEAR],
                            today[Calendar.MONTH] + 1,
                            today[Calendar.DAY_OF_MONTH]
                        )
                        var sql =
                            "SELECT * from t_step where s_date >= 1000 * strftime('%s', date('$start'))"
                        val last = Calendar.getInstance()
                        last.timeInMillis = json.getLong("time")
                        last.add(Calendar.DAY_OF_YEAR, 30)
                        val before = String.format(
                            "%d-%02d-%02d",
                            last[Calendar.YEAR],
                            last[Calendar.MONTH] + 1,
                            last[Calendar.DAY_OF_MONTH]
                        )
                        sql += " and s_date < 1000 * strftime('%s', date('$before', '1 day'))"
                        val steps = LongArray(61)
                        val distances = DoubleArray(61)
                        val steps1 = HashMap<String?, Any?>()
                        val distances1 = HashMap<String?, Any?>()
                        for (info in dao.rawQuery(SimpleSQLiteQuery(sql))) {
                            val date = info.date ?: continue
                            // Day offset from 30 days before the nudge start
                            val n = ((date.toLong() - today.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
                            val c =
                                if (info.steps != null) info.steps!!.toLong() else 0L
                            val d1 =
                                if (info.distance != null) info.distance!!.toDouble() else 0.0
                            if (n in 0..60) {
                                steps[n] += c
                                distances[n] += d1
                            }
                        }
                        // Bucket 0..60 becomes key "1".."61". Steps and distances go into separate
                        // maps, and zero buckets are left out of each.
                        for (i in 1..61) {
                            if (steps[i - 1] > 0) {
                                steps1[i.toString()] = steps[i - 1]
                            }
                            if (distances[i - 1] > 0.0) {
                                distances1[i.toString()] =
                                    distances[i - 1].roundToInt()
                            }
                        }
                        result["s"] = steps1
                        result["c"] = distances1
                        // Before day 30 this branch is skipped, "finish" stays unchanged, and the
                        // upload carries only the group and slot values, so runs can repeat.
                        json.put("finish", 2)
                        preference.edit().putString("nus.nudge", json.toString()).apply()
                    }
                    val root =
                        Firebase.database.reference.child("nusnudgedata")
                    val send = HashMap<String?, Any?>()
                    // updateChildren on the parent replaces only this install's uuid child and
                    // leaves other entries untouched.
                    send["" + json.getLong("uuid")] = result
                    root.updateChildren(send)
                }
            }
            catch(e : Exception) {
                com.bn.sketch.AppLogger.e("$this:doWork:${e.message}")
            }
            return Result.success()
        }
    }

    /**
     * Runs at the times set by `setSchedule` and when `init` enqueues it after day 30. On a
     * message day it posts a notification unless that slot's "s" already shows the in-app nudge.
     * Day 30, or any later day, queues `NudgeSaveWorker`.
     */
    class NudgeWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

        override fun doWork(): Result {
            try {
                if (!com.bn.sketch.ConsentManager.isGranted()) {
                    return Result.success()
                }
                if (!com.bn.sketch.Settings2.getBoolean(applicationContext, "preference.nudge.enabled", false)) {
                    return Result.success()
                }
                val preference = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                val json = JSONObject(preference.getString("nus.nudge", null)!!)
                // Whole UTC days between now and the study start ("time"). The `when` branches
                // below match only exact days, so a run that lands on another index posts nothing.
                val day = NUSNudge.getDayIndex(System.currentTimeMillis(), json.getLong("time"))
                when (json.getInt("group")) {
                    1 -> when (day) {
                        // "s" becomes 1 only through `init` after `showMessage` shows the dialog,
                        // so the notification appears only when the in-app nudge has not been seen
                        // for this slot.
                        3 -> if (0 == json.getJSONArray("result").getJSONObject(0).getInt("s")) {
                            NUSNudge.showNotification(
                                applicationContext,
                                applicationContext.getString(R.string.nus_nudge_gain) + applicationContext.getString(R.string.nus_nudge_message)
                            )
                        }
                        17 -> if (0 == json.getJSONArray("result").getJSONObject(1).getInt("s")) {
                            NUSNudge.showNotification(
                                applicationContext,
                                applicationContext.getString(R.string.nus_nudge_gain) + applicationContext.getString(R.string.nus_nudge_message)
                            )
                        }
                        30 -> androidx.work.WorkManager.getInstance(applicationContext)
                            .enqueue(OneTimeWorkRequest.Builder(NUSNudge.NudgeSaveWorker::class.java).build())
                    }
                    // Group 2 uses the same days and slots as group 1 but the loss wording.
                    2 -> when (day) {
                        3 -> if (0 == json.getJSONArray("result").getJSONObject(0).getInt("s")) {
                            NUSNudge.showNotification(
                                applicationContext,
                                applicationContext.getString(R.string.nus_nudge_loss) + applicationContext.getString(R.string.nus_nudge_message)
                            )
                        }
                        17 -> if (0 == json.getJSONArray("result").getJSONObject(1).getInt("s")) {
                            NUSNudge.showNotification(
                                applicationContext,
                                applicationContext.getString(R.string.nus_nudge_loss) + applicationContext.getString(R.string.nus_nudge_message)
                            )
                        }
                        30 -> androidx.work.WorkManager.getInstance(applicationContext)
                            .enqueue(OneTimeWorkRequest.Builder(NUSNudge.NudgeSaveWorker::class.java).build())
                    }
                    // Group 3 alternates gain and loss texts across slots 0..3 on days 3, 10, 17
                    // and 20. `showMessage` uses the same day-to-text table.
                    3 -> when (day) {
                        3 -> if (0 == json.getJSONArray("result").getJSONObject(0).getInt("s")) {
                            NUSNudge.showNotification(
                                applicationContext,
                                applicationContext.getString(R.string.nus_nudge_gain) + applicationContext.getString(R.string.nus_nudge_message)
                            )
                        }
                        10 -> if (0 == json.getJSONArray("result").getJSONObject(1).getInt("s")) {
                            NUSNudge.showNotification(
                                applicationContext,
                                applicationContext.getString(R.string.nus_nudge_loss) + applicationContext.getString(R.string.nus_nudge_message)
                            )
                        }
                        17 -> if (0 == json.getJSONArray("result").getJSONObject(2).getInt("s")) {
                            NUSNudge.showNotification(
                                applicationContext,
                                applicationContext.getString(R.string.nus_nudge_gain) + applicationContext.getString(R.string.nus_nudge_message)
                            )
                        }
                        20 -> if (0 == json.getJSONArray("result").getJSONObject(3).getInt("s")) {
                            NUSNudge.showNotification(
                                applicationContext,
                                applicationContext.getString(R.string.nus_nudge_loss) + applicationContext.getString(R.string.nus_nudge_message)
                            )
                        }
                        30 -> androidx.work.WorkManager.getInstance(applicationContext)
                            .enqueue(OneTimeWorkRequest.Builder(NUSNudge.NudgeSaveWorker::class.java).build())
                    }
                }
                // Catches runs after day 30, including the day-31 midnight job from `setSchedule`
                // and each `init` call then. Once "finish" is 2 the queued save job uploads
                // nothing.
                if (30 < day) {
                    androidx.work.WorkManager.getInstance(applicationContext)
                        .enqueue(OneTimeWorkRequest.Builder(NUSNudge.NudgeSaveWorker::class.java).build())
                }
            }
            catch(e : Exception) {
                com.bn.sketch.AppLogger.e("$this:doWork:${e.message}")
            }
            return Result.success()
        }
    }

    // Whole days between the day boundaries of the two timestamps
    private fun getDayIndex(from: Long, to: Long): Int {
        try {
            // Integer division floors each non-negative epoch time to its UTC midnight before
            // subtracting. For example, `from` at 2.9 days and `to` at 0.1 days past the epoch
            // give 2 − 0 = 2, and two moments one minute apart across UTC midnight give 1. A
            // `from` earlier than `to` gives a negative count.
            val start: Long = (from / 86400000L) * 86400000L
            val current: Long = (to / 86400000L) * 86400000L
            val diff: Long = start - current
            return (diff / 86400000L).toInt()
        }
        catch(e : Exception) {
            com.bn.sketch.AppLogger.e("$this:GetDay:${e.message}")
        }
        return 0
    }

    /**
     * Decides whether `step` meets the target for result slot `value`. "c" comes from
     * `NudgeDialog`: 1 for a confirmed amount below 8000, otherwise the amount itself. "c" = 1
     * needs at least 10000 steps, "c" ≥ 10000 needs 1000 more than "c", and 8000..9999 needs 2000
     * more. For example, c = 8500 needs 10500. A "c" of 0, meaning not confirmed, matches no
     * branch and returns false, as does any error.
     */
    private fun checkCondition(json: JSONObject, step: Long, value: Int): Boolean {
        try {
            val group = json.getJSONArray("result").getJSONObject(value).getInt("c")
            if (1 == group) {
                if (10000 <= step) {
                    return true
                }
            } else if (10000 <= group) {
                if (1000 <= (step - group)) {
                    return true
                }
            } else if (8000 <= group && group < 10000) {
                if (2000 <= (step - group)) {
                    return true
                }
            }
        }
        catch(e : Exception) {
            com.bn.sketch.AppLogger.e("$this:CheckCondition:${e.message}")
        }
        return false
    }

    /**
     * Posts a high-priority notification on the "nus" channel whose tap opens MainActivity. The
     * fixed id 1 means each new nudge replaces the previous one, and request code 1 with
     * FLAG_UPDATE_CURRENT reuses the same pending intent.
     */
    private fun showNotification(context: Context, text: String) {
        try {
            val builder = NotificationCompat.Builder(context, "nus")
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                .setColorized(true)
                .setContentTitle(context.getString(R.string.APP_NAME))
                .setContentText(text)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setVibrate(longArrayOf(500, 500))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        1,
                        Intent(context, com.bn.sketch.pedometer.MainActivity::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                .setAutoCancel(true)
            // From Android O on, sound, vibration and importance come from the channel rather than
            // from the builder. The channel is handed to AppLogger.createChannel, and the
            // notification is posted only if that call returns a non-null result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "nus",
                    context.getString(R.string.nus_nudge_channel),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.enableVibration(true)
                channel.setSound(
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
                )
                channel.vibrationPattern = longArrayOf(500, 500)
                com.bn.sketch.AppLogger.createChannel(context, channel)
                    ?.notify(1, builder.build())
            } else {
                // Below Android O no channel exists, so the compat manager posts directly with
                // badge number 1.
                NotificationManagerCompat.from(context).notify(1, builder.setNumber(1).build())
            }
        }
        catch(e : Exception) {
            com.bn.sketch.AppLogger.e("$this:SetNotification:${e.message}")
        }
    }

    /**
     * Queues the study jobs relative to the start time `key`. `NudgeWorker` runs at 10:00 local
     * time on days 3 and 17 (groups 1 and 2) or days 3, 10, 17 and 20 (group 3), plus one run at
     * local midnight of day 31. A daily `SaveWorker` starts at the next local midnight. Each
     * enqueue is plain, not unique, so calling this twice duplicates every job. `init` calls it
     * only when "nus.nudge" is absent.
     */
    fun setSchedule(context: Context, group: Int, key: Long) {
        try {
            val today = Calendar.getInstance()
            when (group) {
                1, 2 -> {
                    today.timeInMillis = key
                    // Sets only hour, minute and second; the milliseconds of `key` remain. Each
                    // delay is counted from now, so a target already in the past gives a negative
                    // delay.
                    today[Calendar.HOUR_OF_DAY] = 10
                    today[Calendar.MINUTE] = 0
                    today[Calendar.SECOND] = 0
                    // Offsets add up: day 3, then 3 + 14 = 17, the days `NudgeWorker` and `init`
                    // handle for groups 1 and 2.
                    today.add(Calendar.DAY_OF_YEAR, 3)
                    androidx.work.WorkManager.getInstance(context).enqueue(
                        OneTimeWorkRequest.Builder(
                            NUSNudge.NudgeWorker::class.java
                        )
                            .setInitialDelay(
                                today.timeInMillis - System.currentTimeMillis(),
                                TimeUnit.MILLISECONDS
                            )
                            .build()
                    )
                    today.add(Calendar.DAY_OF_YEAR, 14)
                    androidx.work.WorkManager.getInstance(context).enqueue(
                        OneTimeWorkRequest.Builder(
                            NUSNudge.NudgeWorker::class.java
                        )
                            .setInitialDelay(
                                today.timeInMillis - System.currentTimeMillis(),
                                TimeUnit.MILLISECONDS
                            )
                            .build()
                    )
                }
                3 -> {
                    today.timeInMillis = key
                    today[Calendar.HOUR_OF_DAY] = 10
                    today[Calendar.MINUTE] = 0
                    today[Calendar.SECOND] = 0
                    today.add(Calendar.DAY_OF_YEAR, 3)
                    androidx.work.WorkManager.getInstance(context).enqueue(
                        OneTimeWorkRequest.Builder(
                            NUSNudge.NudgeWorker::class.java
                        )
                            .setInitialDelay(
                                today.timeInMillis - System.currentTimeMillis(),
                                TimeUnit.MILLISECONDS
                            )
                            .build()
                    )
                    // Cumulative offsets for group 3: 3, then 10, 17 and 20.
                    today.add(Calendar.DAY_OF_YEAR, 7)
                    androidx.work.WorkManager.getInstance(context).enqueue(
                        OneTimeWorkRequest.Builder(
                            NUSNudge.NudgeWorker::class.java
                        )
                            .setInitialDelay(
                                today.timeInMillis - System.currentTimeMillis(),
                                TimeUnit.MILLISECONDS
                            )
                            .build()
                    )
                    today.add(Calendar.DAY_OF_YEAR, 7)
                    androidx.work.WorkManager.getInstance(context).enqueue(
                        OneTimeWorkRequest.Builder(
                            NUSNudge.NudgeWorker::class.java
                        )
                            .setInitialDelay(
                                today.timeInMillis - System.currentTimeMillis(),
                                TimeUnit.MILLISECONDS
                            )
                            .build()
                    )
                    today.add(Calendar.DAY_OF_YEAR, 3)
                    androidx.work.WorkManager.getInstance(context).enqueue(
                        OneTimeWorkRequest.Builder(
                            NUSNudge.NudgeWorker::class.java
                        )
                            .setInitialDelay(
                                today.timeInMillis - System.currentTimeMillis(),
                                TimeUnit.MILLISECONDS
                            )
                            .build()
                    )
                }
            }
            // Local midnight of day 31 falls between UTC day indexes 30 and 32 of the start. Each
            // of those reaches a `NudgeWorker` branch that queues `NudgeSaveWorker`.
            today.timeInMillis = key
            today[Calendar.HOUR_OF_DAY] = 0
            today[Calendar.MINUTE] = 0
            today[Calendar.SECOND] = 0
            today.add(Calendar.DAY_OF_YEAR, 31)
            var request = OneTimeWorkRequest.Builder(NUSNudge.NudgeWorker::class.java).setInitialDelay(
                    today.timeInMillis - System.currentTimeMillis(),
                    TimeUnit.MILLISECONDS
                ).build()
            androidx.work.WorkManager.getInstance(context).enqueue(request)
            today.timeInMillis = key
            today[Calendar.HOUR_OF_DAY] = 0
            today[Calendar.MINUTE] = 0
            today[Calendar.SECOND] = 0
            today.add(Calendar.DAY_OF_YEAR, 1)
            // Repeats every day from the first local midnight after the start. `SaveWorker` itself
            // checks the save setting on each run.
            val work = PeriodicWorkRequest.Builder(
                NUSNudge.SaveWorker::class.java, 1, TimeUnit.DAYS)
                .setInitialDelay(
                    today.timeInMillis - System.currentTimeMillis(),
                    TimeUnit.MILLISECONDS
                )
                .build()
            androidx.work.WorkManager.getInstance(context).enqueue(work)
        }
        catch(e : Exception) {
            com.bn.sketch.AppLogger.e("$this:SetSchedule:${e.message}")
        }
    }

    /**
     * Runs on app entry with a fragment manager and a `total` that reaches `NudgeDialog` as its
     * reward amount. It handles the survey prompt first, then the one-time full upload, then,
     * under a lock, the "nus.save" id and the nudge study: showing today's nudge or starting a new
     * study.
     */
    fun init(context: Context, manager: FragmentManager, total: Int) {
        try {
            if (com.bn.sketch.Settings2.getBoolean(context, "preference.nus.survey.enabled", false)) {
                // "nus.survey" is 0 before any answer, a timestamp after "later", and −1 after
                // skip or submit. A timestamp brings the survey back once at least one UTC day has
                // passed; −1 never shows it again.
                val k = PreferenceManager.getDefaultSharedPreferences(context).getLong("nus.survey", 0)
                if (0 < k) {
                    if (getDayIndex(System.currentTimeMillis(), k) >= 1) {
                        com.bn.sketch.NUSNudge.SurveyDialog.instance.showSurvey(manager)
                    }
                } else if (0L == k) {
                    com.bn.sketch.NUSNudge.SurveyDialog.instance.showSurvey(manager)
                }
            }
            // A positive setting both enables `SaveAllWorker` and gives it the number of days to
            // upload.
            val k = com.bn.sketch.Settings2.getLong(context, "preference.nus.save.all.enabled", 0)
            if (0 < k) {
                androidx.work.WorkManager.getInstance(context).enqueue(
                    OneTimeWorkRequest.Builder(NUSNudge.SaveAllWorker::class.java).setInputData(
                        Data.Builder().putLong("l", k).build()
                    ).build()
                )
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("nus.save.all", false).apply()
            }
            // Locks on the `NUSNudge` object, as `claimReward` does, so their read, change and
            // write of "nus.nudge" do not interleave within the process. The early return below
            // also leaves the lock.
            synchronized(this) {
                val preference = PreferenceManager.getDefaultSharedPreferences(context)
                val current = System.currentTimeMillis()
                // The first launch stores the install id that every upload path uses as its
                // database key.
                if (0L == preference.getLong("nus.save", 0L)) {
                    preference.edit().putLong("nus.save", current).apply()
                }
                if (com.bn.sketch.ConsentManager.isGranted()) {
                    if (!com.bn.sketch.Settings2.getBoolean(context, "preference.nudge.enabled", false)) {
                        return
                    }
                    val v = preference.getString("nus.nudge", null)
                    if (v != null) {
                        val json = JSONObject(v)
                        val mission = "" + json.getLong("uuid")
                        com.bn.sketch.Analytics.setUserProperty("user_nudge", mission)
                        val day = getDayIndex(System.currentTimeMillis(), json.getLong("time"))
                        // `type` is the result slot for today's message day. It stays −1 on other
                        // days and for unknown groups.
                        var type = -1
                        when (json.getInt("group")) {
                            1, 2 -> when (day) {
                                3 -> type = 0
                                17 -> type = 1
                            }
                            3 -> when (day) {
                                3 -> type = 0
                                10 -> type = 1
                                17 -> type = 2
                                20 -> type = 3
                            }
                        }
                        if (0 <= type) {
                            // `showMessage` returns true only for an unseen slot at or after 10:00
                            // local. Marking "s" = 1 then stops `NudgeWorker`'s notification for
                            // that slot and repeat dialogs on later launches the same day.
                            if (showMessage(context, manager, type, v, total)) {
                                json.getJSONArray("result").getJSONObject(type).put("s", 1)
                                preference.edit().putString("nus.nudge", json.toString()).apply()
                            }
                        }
                        // After day 30 every launch queues a `NudgeWorker`, which queues the final
                        // save. Once "finish" is 2 those saves send nothing.
                        if (30 < day) {
                            val today = Calendar.getInstance()
                            androidx.work.WorkManager.getInstance(context)
                                .enqueue(OneTimeWorkRequest.Builder(NUSNudge.NudgeWorker::class.java).build())
                        }
                    } else {
                        val json = JSONObject()
                        // The current time serves as both the study id ("uuid") and the start
                        // ("time"), so day counts start from this launch.
                        val uuid = current
                        json.put("uuid", uuid)
                        // Study group 1, 2 or 3
                        val assigned = Random.nextInt(3) + 1
                        // Scheduling uses the same start value that is stored as "time", so worker
                        // days and `getDayIndex` results line up.
                        setSchedule(context, assigned, uuid)
                        json.put("group", assigned)
                        json.put("time", uuid)
                        json.put("finish", 0)
                        val results = JSONArray()
                        // Four slots are always created, even for groups 1 and 2, which use only
                        // slots 0 and 1. "s" means shown, "c" the confirmed amount, and "a" the
                        // reward claimed.
                        for (i in 0..3) {
                            val result = JSONObject()
                            result.put("s", 0)
                            result.put("c", 0)
                            result.put("a", 0)
                            results.put(result)
                        }
                        json.put("result", results)
                        preference.edit().putString("nus.nudge", json.toString()).apply()
                        com.bn.sketch.Analytics.setUserProperty("user_nudge", "" + uuid)
                    }
                }
            }
        }
        catch(e : Exception) {
            com.bn.sketch.AppLogger.e("$this:Init:${e.message}")
        }
    }

    /**
     * Pays a reward on a message day when that slot is unclaimed and `checkCondition` accepts
     * `total`. For example, in group 1 on day 17 with slot 1 at "c" = 1, a total of 10000 sets "a"
     * = 1, calls PointsManager.addPoints with 120 and queues `NudgeSaveWorker`. On other days, or
     * for a claimed slot, nothing changes.
     */
    fun claimReward(context: Context, total: Long) {
        try {
            if (com.bn.sketch.ConsentManager.isGranted()) {
                if (!com.bn.sketch.Settings2.getBoolean(context, "preference.nudge.enabled", false)) {
                    return
                }
                synchronized(this) {
                    val preference = PreferenceManager.getDefaultSharedPreferences(context)
                    val v = preference.getString("nus.nudge", null)
                    if (v != null) {
                        val json = JSONObject(v)
                        val day = getDayIndex(System.currentTimeMillis(), json.getLong("time"))
                        var claimed = 0
                        when (json.getInt("group")) {
                            1, 2 -> when (day) {
                                3 -> claimed = json.getJSONArray("result").getJSONObject(0).getInt("a")
                                17 -> claimed = json.getJSONArray("result").getJSONObject(1).getInt("a")
                            }
                            3 -> when (day) {
                                3 -> claimed = json.getJSONArray("result").getJSONObject(0).getInt("a")
                                10 -> claimed = json.getJSONArray("result").getJSONObject(1).getInt("a")
                                17 -> claimed = json.getJSONArray("result").getJSONObject(2).getInt("a")
                                20 -> claimed = json.getJSONArray("result").getJSONObject(3).getInt("a")
                            }
                        }
                        // A non-zero "a" means the slot has already paid, so a second call on the
                        // same day grants nothing.
                        if (0 == claimed) {
                            var nudged = -1
                            when (json.getInt("group")) {
                                1, 2 -> when (day) {
                                    3 -> nudged =
                                        if (checkCondition(json, total, 0)) 0 else -1
                                    17 -> nudged =
                                        if (checkCondition(json, total, 1)) 1 else -1
                                }
                                3 -> when (day) {
                                    3 -> nudged =
                                        if (checkCondition(json, total, 0)) 0 else -1
                                    10 -> nudged =
                                        if (checkCondition(json, total, 1)) 1 else -1
                                    17 -> nudged =
                                        if (checkCondition(json, total, 2)) 2 else -1
                                    20 -> nudged =
                                        if (checkCondition(json, total, 3)) 3 else -1
                                }
                            }
                            if (0 <= nudged) {
                                json.getJSONArray("result").getJSONObject(nudged).put("a", 1)
                                preference.edit().putString("nus.nudge", json.toString()).apply()
                                com.bn.sketch.PointsManager.addPoints(context, 120)
                                androidx.work.WorkManager.getInstance(context).enqueue(
                                    OneTimeWorkRequest.Builder(
                                        NUSNudge.NudgeSaveWorker::class.java
                                    ).build()
                                )
                            }
                        }
                    }
                }
            }
        }
        catch(e : Exception) {
            com.bn.sketch.AppLogger.e("$this:Reward:${e.message}")
        }
    }

    /**
     * One shared instance is shown, its fields set by showNudge just before show. `shown` blocks a
     * second show until it is dismissed.
     */
    class NudgeDialog : BottomSheetDialogFragment() {

        /**
         * Result slot whose "c" the confirm button writes.
         */
        private var rewardIndex = 0
        /**
         * The `total` handed over by `init`. It selects the reward text and the value stored as
         * "c".
         */
        private var rewardAmount = 0
        /**
         * Set by `showNudge` and cleared in `onDismiss`, so overlapping calls show the shared
         * instance at most once at a time.
         */
        private var shown = false
        private var title: String = ""
        private var binding: DialogNudgeBinding? = null

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            shown = false
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Drops the view binding so the long-lived shared instance stops holding views.
            binding = null
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A re-created sheet has lost what its caller handed it, so it closes.
            if (savedInstanceState != null) dismiss()
        }

        /**
         * Builds a bottom sheet that cannot be cancelled by back or outside touches, so it closes
         * only through its buttons. On show it expands fully and toasts the title. If building
         * fails, the default dialog from the superclass is returned without this content.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            try {
                val dialog = BottomSheetDialog(this.requireContext())
                isCancelable = false
                dialog.setOnShowListener { di ->
                    try {
                        val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)!!
                        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                        com.bn.sketch.ToastHelper.showToast(requireContext(), title)
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$dialog:setOnShowListener:${e.message}")
                    }
                }
                binding = com.bn.sketch.pedometer.databinding.DialogNudgeBinding.inflate(this.activity?.layoutInflater!!)
                binding!!.titleText.text = title
                // Ranges 8000..9999 and 10000 and above pick different texts; everything else,
                // including negatives, uses the first. Each passes 120, the amount `claimReward`
                // grants.
                when (rewardAmount) {
                    in 8000..9999 -> binding!!.rewardText.text = getString(R.string.nus_nudge_reward2, 120)
                    in 10000..Int.MAX_VALUE -> binding!!.rewardText.text = getString(R.string.nus_nudge_reward3, 120)
                    else -> binding!!.rewardText.text = getString(R.string.nus_nudge_reward1, 120)
                }
                binding!!.cancelButton.setOnClickListener {
                    try {
                        dialog.dismiss()
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                // Confirming stores the amount as "c" when it is at least 8000, otherwise 1;
                // `checkCondition` turns this into the step target. For example, 9000 needs 11000
                // steps and 5000 becomes 1, which needs 10000.
                binding!!.confirmButton.setOnClickListener {
                    try {
                        val preference = PreferenceManager.getDefaultSharedPreferences(requireContext())
                        // Reads the state at click time rather than the copy `init` held, so it
                        // includes the "s" = 1 that `init` wrote after calling show.
                        val json = JSONObject(preference.getString("nus.nudge", null)!!)
                        if (8000 <= rewardAmount) {
                            json.getJSONArray("result").getJSONObject(rewardIndex).put("c", rewardAmount)
                        } else {
                            json.getJSONArray("result").getJSONObject(rewardIndex).put("c", 1)
                        }
                        preference.edit().putString("nus.nudge", json.toString()).apply()
                        // Queues an upload so the confirmed value reaches the database.
                        androidx.work.WorkManager.getInstance(requireContext()).enqueue(
                            OneTimeWorkRequest.Builder(NUSNudge.NudgeSaveWorker::class.java).build())
                        dialog.dismiss()
                    } catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                dialog.setContentView(binding!!.root)
                return dialog
            }
            catch(e : Exception) {
                com.bn.sketch.AppLogger.e("$this:onClick:${e.message}")
            }
            return super.onCreateDialog(savedInstanceState)
        }

        /**
         * Stores the arguments in the shared instance's fields before `show`, because
         * `onCreateDialog` reads them from there.
         */
        fun showNudge(manager: FragmentManager, index: Int, title: String, amount: Int) {
            try {
                if (shown) {
                    return
                }
                shown = true
                rewardIndex = index
                this.title = title
                rewardAmount = amount
                show(manager, null)
            }
            catch(e : Exception) {
                com.bn.sketch.AppLogger.e("$this:Show:${e.message}")
            }
        }

        companion object {
            @JvmField val instance = NudgeDialog()
        }
    }

    /**
     * Five-page survey in a bottom sheet: intro, five question pages, then a done page. Submitting
     * marks the survey finished, queues `SurveyWorker` with the answers and calls
     * PointsManager.addPoints with 50. Skip and later change only "nus.survey".
     */
    class SurveyDialog : BottomSheetDialogFragment() {

        /**
         * Guards the shared instance against a second show until dismissal, as in `NudgeDialog`.
         */
        private var shown = false
        private var binding: DialogSurveyBinding? = null

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            shown = false
        }

        override fun onDestroyView() {
            super.onDestroyView()
            binding = null
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            try {
                val dialog = BottomSheetDialog(this.requireContext())
                isCancelable = false
                dialog.setOnShowListener { di ->
                    try {
                        val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)!!
                        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                        com.bn.sketch.ToastHelper.showToast(requireContext(), getString(R.string.text_quit))
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$dialog:setOnShowListener:${e.message}")
                    }
                }
                binding = com.bn.sketch.pedometer.databinding.DialogSurveyBinding.inflate(this.activity?.layoutInflater!!)
                // Every newly built dialog starts on the intro page whatever the previous state
                // was.
                binding!!.pageIntro.visibility = View.VISIBLE
                binding!!.pageStep1.visibility = View.GONE
                binding!!.pageStep2.visibility = View.GONE
                binding!!.pageStep3.visibility = View.GONE
                binding!!.pageStep4.visibility = View.GONE
                binding!!.pageStep5.visibility = View.GONE
                binding!!.pageDone.visibility = View.GONE
                // −1 makes `init`'s checks fail forever, so the survey is not offered again.
                binding!!.skipButton.setOnClickListener {
                    try {
                        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putLong("nus.survey", -1).apply()
                        dialog.dismiss()
                    } catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                // A timestamp makes `init` offer the survey again once a UTC day has passed.
                binding!!.laterButton.setOnClickListener {
                    try {
                        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putLong("nus.survey", java.lang.System.currentTimeMillis()).apply()
                        dialog.dismiss()
                    } catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                // Advances only when the box becomes checked; unchecking it does nothing.
                binding!!.introCheck.setOnClickListener {
                    try {
                        if (binding!!.introCheck.isChecked) {
                            binding!!.pageIntro.visibility = View.GONE
                            binding!!.pageStep1.visibility = View.VISIBLE
                            binding!!.titleText.text = getString(R.string.text_nus_survey_title) + " (1/5)"
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                binding!!.docsButton.setOnClickListener {
                    try {
                        requireContext().startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://docs.google.com/document/d/DOCUMENT_ID/edit")
                            )
                        )
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                // This listener and the identical ones below scroll the optional scroll view to
                // its bottom after each answer. The null check covers callbacks after
                // `onDestroyView` has cleared the binding.
                binding!!.radioStep2.setOnCheckedChangeListener { group, checkedId ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                binding!!.radioStep3.setOnCheckedChangeListener { group, checkedId ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                binding!!.radioStep4.setOnCheckedChangeListener { group, checkedId ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                binding!!.check31.setOnCheckedChangeListener { buttonView, isChecked ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                binding!!.check32.setOnCheckedChangeListener { buttonView, isChecked ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                binding!!.check33.setOnCheckedChangeListener { buttonView, isChecked ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                binding!!.check34.setOnCheckedChangeListener { buttonView, isChecked ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                binding!!.check35.setOnCheckedChangeListener { buttonView, isChecked ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                binding!!.check36.setOnCheckedChangeListener { buttonView, isChecked ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                binding!!.radioStep5.setOnCheckedChangeListener { group, checkedId ->
                    try {
                        if (binding != null) {
                            binding!!.scrollView?.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                    catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:setOnCheckedChangeListener:${e.message}")
                    }
                }
                // The button names run one ahead of the pages: `nextButton2` leaves page 1, which
                // holds `radioStep2`, and that answer becomes input "0".
                binding!!.nextButton2.setOnClickListener {
                    try {
                        // −1 means nothing is selected, so an alert is shown and the page stays.
                        if (binding?.radioStep2?.checkedRadioButtonId == -1) {
                            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                                .setMessage(R.string.text_nus_survey_error)
                                .setPositiveButton(android.R.string.ok, null).create().show()
                            return@setOnClickListener
                        }
                        binding?.pageStep1?.visibility = View.GONE
                        binding?.pageStep2?.visibility = View.VISIBLE
                        binding?.titleText?.text = getString(R.string.text_nus_survey_title) + " (2/5)"
                    } catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                binding!!.nextButton3.setOnClickListener {
                    try {
                        if (binding?.radioStep3?.checkedRadioButtonId == -1) {
                            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                                .setMessage(R.string.text_nus_survey_error)
                                .setPositiveButton(android.R.string.ok, null).create().show()
                            return@setOnClickListener
                        }
                        binding?.pageStep2?.visibility = View.GONE
                        binding?.pageStep3?.visibility = View.VISIBLE
                        binding?.titleText?.text = getString(R.string.text_nus_survey_title) + " (3/5)"
                    } catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                binding!!.nextButton4.setOnClickListener {
                    try {
                        if (binding?.radioStep4?.checkedRadioButtonId == -1) {
                            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                                .setMessage(R.string.text_nus_survey_error)
                                .setPositiveButton(android.R.string.ok, null).create().show()
                            return@setOnClickListener
                        }
                        binding?.pageStep3?.visibility = View.GONE
                        binding?.pageStep4?.visibility = View.VISIBLE
                        binding?.titleText?.text = getString(R.string.text_nus_survey_title) + " (4/5)"
                    } catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                binding!!.nextButton5.setOnClickListener {
                    try {
                        // At least one of the six boxes must be checked before page 5.
                        if (binding!!.check31.isChecked == false && binding!!.check32.isChecked == false
                            && binding!!.check33.isChecked == false && binding!!.check34.isChecked == false
                            && binding!!.check35.isChecked == false && binding!!.check36.isChecked == false) {
                            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                                .setMessage(R.string.text_nus_survey_error)
                                .setPositiveButton(android.R.string.ok, null).create().show()
                            return@setOnClickListener
                        }
                        binding?.pageStep4?.visibility = View.GONE
                        binding?.pageStep5?.visibility = View.VISIBLE
                        binding?.titleText?.text = getString(R.string.text_nus_survey_title) + " (5/5)"
                    } catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                // Validates the last page, then shows the done page, stores −1, builds the input
                // data and queues the upload.
                binding!!.submitButton.setOnClickListener {
                    try {
                        if (binding?.radioStep5?.checkedRadioButtonId == -1) {
                            androidx.appcompat.app.AlertDialog.Builder(requireContext())
                                .setMessage(R.string.text_nus_survey_error)
                                .setPositiveButton(android.R.string.ok, null).create().show()
                            return@setOnClickListener
                        }
                        binding?.pageStep5?.visibility = View.GONE
                        binding?.pageDone?.visibility = View.VISIBLE

                        // Stored before the worker runs, so a failed upload does not bring the
                        // survey back.
                        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putLong("nus.survey", -1).apply()
                        val work = OneTimeWorkRequest.Builder(SurveyWorker::class.java)
                        val data = Data.Builder()

                        // Only the two known ids map to 0 and 1; any other id leaves "0" unset,
                        // which the worker reads as 0.
                        when (binding?.radioStep2?.checkedRadioButtonId) {
                            R.id.radioButton_step21 -> {
                                data.putInt("0", 0)
                            }
                            R.id.radioButton_step22 -> {
                                data.putInt("0", 1)
                            }
                        }

                        // Seventeen options map to 0..16. An unmatched id writes nothing and the
                        // worker reads 0.
                        var selected = -1
                        when (binding?.radioStep3?.checkedRadioButtonId) {
                            R.id.radioButton_step31 -> selected = 0
                            R.id.radioButton_step32 -> selected = 1
                            R.id.radioButton_step33 -> selected = 2
                            R.id.radioButton_step34 -> selected = 3
                            R.id.radioButton_step35 -> selected = 4
                            R.id.radioButton_step36 -> selected = 5
                            R.id.radioButton_step37 -> selected = 6
                            R.id.radioButton_step38 -> selected = 7
                            R.id.radioButton_step39 -> selected = 8
                            R.id.radioButton_step310 -> selected = 9
                            R.id.radioButton_step311 -> selected = 10
                            R.id.radioButton_step312 -> selected = 11
                            R.id.radioButton_step313 -> selected = 12
                            R.id.radioButton_step314 -> selected = 13
                            R.id.radioButton_step315 -> selected = 14
                            R.id.radioButton_step316 -> selected = 15
                            R.id.radioButton_step317 -> selected = 16
                        }
                        if (0 <= selected) {
                            data.putInt("1", selected)
                        }

                        selected = -1
                        // Seven options map to 0..6, stored as input "2".
                        when (binding?.radioStep4?.checkedRadioButtonId) {
                            R.id.radioButton_step41 -> selected = 0
                            R.id.radioButton_step42 -> selected = 1
                            R.id.radioButton_step43 -> selected = 2
                            R.id.radioButton_step44 -> selected = 3
                            R.id.radioButton_step45 -> selected = 4
                            R.id.radioButton_step46 -> selected = 5
                            R.id.radioButton_step47 -> selected = 6
                        }
                        if (0 <= selected) {
                            data.putInt("2", selected)
                        }

                        // Each checkbox becomes 1 or 0; the worker packs these into one list.
                        data.putInt("31", if (binding!!.check31.isChecked) 1 else 0)
                        data.putInt("32", if (binding!!.check32.isChecked) 1 else 0)
                        data.putInt("33", if (binding!!.check33.isChecked) 1 else 0)
                        data.putInt("34", if (binding!!.check34.isChecked) 1 else 0)
                        data.putInt("35", if (binding!!.check35.isChecked) 1 else 0)
                        data.putInt("36", if (binding!!.check36.isChecked) 1 else 0)

                        // `radioStep5` ids are named step61 and step62. An unmatched id falls back
                        // to 0, unlike the earlier questions, which leave their key unset.
                        when (binding?.radioStep5?.checkedRadioButtonId) {
                            R.id.radioButton_step61 -> {
                                data.putInt("4", 0)
                            }
                            R.id.radioButton_step62 -> {
                                data.putInt("4", 1)
                            }
                            else -> {
                                data.putInt("4", 0)
                            }
                        }

                        androidx.work.WorkManager.getInstance(requireContext()).enqueue(
                            work.setInputData(data.build()).build()
                        )

                        // Points and the toast come right on submit, whether or not the worker
                        // later uploads.
                        com.bn.sketch.PointsManager.addPoints(requireContext(), 50)
                        com.bn.sketch.ToastHelper.showToast(requireContext(), getString(R.string.toast_earn_point, 50), Toast.LENGTH_LONG)
                    } catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                binding!!.closeButton.setOnClickListener {
                    try {
                        dialog.dismiss()
                    } catch(e : Exception) {
                        com.bn.sketch.AppLogger.e("$binding:onClick:${e.message}")
                    }
                }
                dialog.setContentView(binding!!.root)
                return dialog
            }
            catch(e : Exception) {
                com.bn.sketch.AppLogger.e("$this:onClick:${e.message}")
            }
            return super.onCreateDialog(savedInstanceState)
        }

        /**
         * Sets `shown` before `show`, so a second call during the first show returns early.
         */
        fun showSurvey(manager: FragmentManager) {
            try {
                if (shown) {
                    return
                }
                shown = true
                show(manager, null)
            }
            catch(e : Exception) {
                com.bn.sketch.AppLogger.e("$this:Show:${e.message}")
            }
        }

        companion object {
            @JvmField val instance = SurveyDialog()
        }
    }

    /**
     * Shows today's in-app nudge for slot `index` when its "s" is still 0 and the local hour is 10
     * or later, which is the time `setSchedule` uses for notifications. Group 1 gets the gain text
     * and group 2 the loss text. Group 3 picks by day with the same table as `NudgeWorker`, and
     * any other case keeps the gain default. Returns true once `showNudge` is called, even if that
     * dialog was already up.
     */
    private fun showMessage(context: Context, manager: FragmentManager, index: Int, v: String, total: Int): Boolean {
        try {
            val json = JSONObject(v)
            if (0 == json.getJSONArray("result").getJSONObject(index).getInt("s")) {
                val time = Calendar.getInstance()
                if (10 <= time[Calendar.HOUR_OF_DAY]) {
                    var text: String = context.getString(R.string.nus_nudge_gain)
                    when (json.getInt("group")) {
                        1 -> text = context.getString(R.string.nus_nudge_gain)
                        2 -> text = context.getString(R.string.nus_nudge_loss)
                        3 -> when (getDayIndex(System.currentTimeMillis(), json.getLong("time"))) {
                            3 -> text = context.getString(R.string.nus_nudge_gain)
                            10 -> text = context.getString(R.string.nus_nudge_loss)
                            17 -> text = context.getString(R.string.nus_nudge_gain)
                            20 -> text = context.getString(R.string.nus_nudge_loss)
                        }
                    }
                    com.bn.sketch.NUSNudge.NudgeDialog.instance.showNudge(manager, index, text, total)
                    return true
                }
            }
        }
        catch(e : Exception) {
            com.bn.sketch.AppLogger.e("$this:ShowMessage:${e.message}")
        }
        return false
    }
}
