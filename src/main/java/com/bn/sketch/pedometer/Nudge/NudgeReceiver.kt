/*
 * Handles a scheduled broadcast by first re-arming the next alarm, then using the current hour to
 * reset daily state or post a step notification through AINudge. The work runs in a background
 * coroutine while goAsync keeps the broadcast open. The pending result is finished on both the
 * success path and the failure path inside the coroutine. Step totals come from the Room step DAO,
 * and one Calendar is reused: first to read today's fields, then to decode each record's
 * timestamp. Korean locales get extra branches: a weekly temporary notification on Monday mornings
 * and a mind notification at 21.
 */
package com.bn.sketch.pedometer.Nudge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui2.KoreanLocaleChecker
import app.ui2.PedometerHelper
import app.ui2.RemoteConfigHelper

class NudgeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // goAsync lets onReceive return while the coroutine keeps working, so the coroutine
            // must call finish on the returned result itself.
            val pendingResult = goAsync()
            val scope = CoroutineScope(Dispatchers.Default)
            scope.launch {
                try {
                    // The next alarm is scheduled before anything else, so a failure later in this
                    // block does not stop later broadcasts, and setAlarm catches and logs its own
                    // exceptions.
                    setAlarm(context)
                    val callendar2 = Calendar.getInstance()
                    // Branches on the hour the broadcast arrives: 0 at midnight, the six listed
                    // daytime hours for the nudges, and any other hour for a step notification
                    // with its third argument false.
                    when (callendar2.get(Calendar.HOUR_OF_DAY)) {
                        0 -> {
                            val sp =
                                PreferenceManager.getDefaultSharedPreferences(context)
                            // At midnight the stored "goal" flag is reset to false and
                            // notification 8 is removed, and no step notification is posted at
                            // this hour.
                            AINudge.savePref(sp, "goal", false)
                            AINudge.cancelNotification(context, 8)
                        }
                        6,
                        9, 12,
                        15, 18,
                        21 -> {
                            // Only Korean locales get the hour-specific branches, and other
                            // locales post the plain daily notification with the flag true.
                            if (KoreanLocaleChecker.isKorean()) {
                                when (callendar2.get(Calendar.HOUR_OF_DAY)) {
                                    // Returning from this block skips the daily notification only.
                                    9 -> run temporary@{
                                        val steps = MainRoom.getInstance(context)
                                                .stepDao
                                        // The weekly temporary nudge needs a positive remote
                                        // config value and a Monday, and otherwise the 9 o'clock
                                        // run falls through to the daily notification below.
                                        if (RemoteConfigHelper.getLong2(
                                                        context,
                                                        "preference.nudge.temporary.enabled",
                                                        0
                                                ) > 0
                                                && Calendar.MONDAY == callendar2.get(Calendar.DAY_OF_WEEK)
                                        ) {
                                            val sp = PreferenceManager.getDefaultSharedPreferences(
                                                    context
                                            )
                                            val group =
                                                AINudge.getPref(sp, "group.t", 0) as Int
                                            // A stored group of 0, which is also the default when
                                            // nothing is stored, skips the weekly sum and falls
                                            // through to the daily notification.
                                            if (group > 0) {
                                                var todayMinus7thDayStepSum: Long = 0
                                                // Today's fields are read before the loop, because
                                                // the loop moves callendar2 to each record's time
                                                // and any later read would return the record's date
                                                // instead.
                                                val dayOfWeek = callendar2.get(Calendar.DAY_OF_YEAR)
                                                val thisYear = callendar2.get(Calendar.YEAR)
                                                for (item in steps.stepsLastWeek) {
                                                    callendar2.setTimeInMillis(item.date.toLong())
                                                    // A record counts only when it falls on an earlier
                                                    // day than today, meaning an earlier year or the
                                                    // same year with a smaller day of year. For example,
                                                    // on day 100 a record on day 99 of this year and one
                                                    // on day 365 of last year are summed, while a record
                                                    // on day 100 is not.
                                                    if (thisYear > callendar2.get(Calendar.YEAR)
                                                            || (thisYear == callendar2.get(Calendar.YEAR)
                                                            && dayOfWeek > callendar2.get(Calendar.DAY_OF_YEAR))) {
                                                        todayMinus7thDayStepSum += item.step.toLong()
                                                    }
                                                }
                                                // The weekly total posted here never includes
                                                // today's steps.
                                                AINudge.setTemporaryNotification(context, todayMinus7thDayStepSum)
                                                return@temporary
                                            }
                                        }

                                        var todaySteps: Long = 0
                                        val dayOfYear = callendar2.get(Calendar.DAY_OF_YEAR)
                                        // Sums only records whose day of year equals today's, so
                                        // at 12 on day 100 a record from day 99 in stepsLastDay
                                        // adds nothing.
                                        for (item in steps.stepsLastDay) {
                                            callendar2.setTimeInMillis(item.date.toLong())
                                            if (dayOfYear == callendar2.get(Calendar.DAY_OF_YEAR)) {
                                                todaySteps += item.step.toLong()
                                            }
                                        }
                                        AINudge.setNotification(context, todaySteps, true)
                                    }

                                    // At 21 Korean users get the mind notification in place of the
                                    // daily step nudge.
                                    21 -> AINudge.setMindNotification(context)
                                    else -> {
                                        val steps = MainRoom.getInstance(context)
                                                .stepDao
                                        var todaySteps: Long = 0
                                        val dayOfYear = callendar2.get(Calendar.DAY_OF_YEAR)
                                        for (item in steps.stepsLastDay) {
                                            callendar2.setTimeInMillis(item.date.toLong())
                                            if (dayOfYear == callendar2.get(Calendar.DAY_OF_YEAR)) {
                                                todaySteps += item.step.toLong()
                                            }
                                        }
                                        AINudge.setNotification(context, todaySteps, true)
                                    }
                                }
                            } else {
                                var todaySteps: Long = 0
                                val steps =
                                    MainRoom.getInstance(context).stepDao
                                val dayOfYear = callendar2.get(Calendar.DAY_OF_YEAR)
                                for (item in steps.stepsLastDay) {
                                    callendar2.setTimeInMillis(item.date.toLong())
                                    if (dayOfYear == callendar2.get(Calendar.DAY_OF_YEAR)) {
                                        todaySteps += item.step.toLong()
                                    }
                                }
                                AINudge.setNotification(context, todaySteps, true)
                            }
                        }
                        else -> {
                            var todaySteps: Long = 0
                            val steps =
                                MainRoom.getInstance(context).stepDao
                            val dayOfYear = callendar2.get(Calendar.DAY_OF_YEAR)
                            for (item in steps.stepsLastDay) {
                                callendar2.setTimeInMillis(item.date.toLong())
                                if (dayOfYear == callendar2.get(Calendar.DAY_OF_YEAR)) {
                                    todaySteps += item.step.toLong()
                                }
                            }
                            // Hours outside midnight and the six listed hours still post the step
                            // notification, but with the third argument false rather than true.
                            AINudge.setNotification(context, todaySteps, false)
                        }
                    }
                    // Reached after every branch, including the labeled return from the temporary
                    // block.
                    pendingResult.finish()
                } catch (e: Exception) {
                    PedometerHelper.logError(toString() + "onReceive:" + e.message)
                    // Finished here too, so an exception inside the coroutine does not leave the
                    // broadcast open.
                    pendingResult.finish()
                }
            }
        } catch (e: Exception) {
            // Catches failures raised before the coroutine starts, such as from goAsync or launch.
            PedometerHelper.logError(toString() + "onReceive:" + e.message)
        }
    }

    private fun setAlarm(context: Context) {
        try {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // The alarm preference defaults to true, so the alarm is re-armed unless false has
            // been stored under that key.
            val v = sp.getBoolean(context.getString(R.string.alarm_key), true)
            if (v) AINudge.setAlarm(context)
        } catch (e: Exception) {
            PedometerHelper.logError("${this}SetAlarm:" + e.message)
        }
    }
}
