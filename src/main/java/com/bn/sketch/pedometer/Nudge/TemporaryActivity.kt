/*
 * Shows a full-screen message built from the past week's steps and the stored "group.t" value,
 * with buttons to change the daily goal or to put the nudge off. onCreate logs the open event and
 * wires the background tap, the goal button and the later button. It then derives a seven-day goal
 * from the stored daily goal. A background thread sums step records dated before today, picks a
 * message by group and posts it to the text view on the UI thread. Each user action logs its own
 * analytics event under the same event name.
 */
package com.bn.sketch.pedometer.Nudge

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.Room.MainRoom
import com.google.android.material.textview.MaterialTextView
import app.ui.binding.ButtonPairSecondBinding
import java.util.Calendar
import app.ui2.AnalyticsLogger
import app.ui2.PedometerHelper
import app.ui2.RemoteConfigHelper
import app.ui2.TextInputFragment

class TemporaryActivity : AppCompatActivity() {
    /**
     * Receives the message computed on the background thread.
     */
    private lateinit var fullscreenContent: MaterialTextView
    private lateinit var mainLayout: FrameLayout
    private lateinit var binding: ButtonPairSecondBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val eventName = getString(R.string.event_nudge_temporary)
            AnalyticsLogger.logEvent(this, eventName, "open")
        }catch (e: Exception) {
            PedometerHelper.logError(this@TemporaryActivity.toString() + ":onCreate:" + e.message)
        }
        try {
            binding = ButtonPairSecondBinding.inflate(layoutInflater)
            setContentView(binding.root)
            fullscreenContent = binding.fullscreenContent
            // Taps on the text are consumed without any action.
            fullscreenContent.setOnClickListener { }
            // Taps on the main layout close the screen and log "close", while taps on the text
            // itself are consumed above.
            binding.main.setOnClickListener { view: View? ->
                try {
                    finish()
                    val eventName = getString(R.string.event_nudge_temporary)
                    AnalyticsLogger.logEvent(this, eventName, "close")
                }catch (e: Exception) {
                    PedometerHelper.logError(this@TemporaryActivity.toString() + ":setOnClickListener:" + e.message)
                }
            }
            mainLayout = binding.main
            binding.firstButton.setOnClickListener { v: View? ->
                try {
                    val sp = PreferenceManager.getDefaultSharedPreferences(this)
                    val rd = TextInputFragment()
                    // The numeric input is pre-filled with the stored goal, or with the resource
                    // default when none is stored.
                    val value = sp.getString(getString(R.string.goal_key), getString(R.string.settings_goal_default))
                    rd.showInput(supportFragmentManager, getString(R.string.goal_description1), value, InputType.TYPE_CLASS_NUMBER, object : TextInputFragment.TextEntryListener {
                        override fun onTextEntered(value: String) {
                            try {
                                // Only a non-empty whole number of at least 1 is saved, so "0" is
                                // ignored silently. A value that does not parse as an Int throws
                                // and is logged by the catch below, and the length check keeps an
                                // empty string from reaching toInt.
                                val isNumber = value.length > 0 && value.toInt() >= 1
                                if (isNumber) {
                                    sp.edit().putString(getString(R.string.goal_key), value).apply()
                                    // The goal goes both to shared preferences and through
                                    // AINudge.saveGoal, while the message already shown keeps the
                                    // goal computed during onCreate.
                                    AINudge.saveGoal(this@TemporaryActivity, value)
                                    val eventName = getString(R.string.event_nudge_temporary)
                                    AnalyticsLogger.logEvent(this@TemporaryActivity, eventName, "goal")
                                }
                            }catch (e: Exception) {
                                PedometerHelper.logError("$this:Save:" + e.message)
                            }
                        }
                    })
                }catch (e: Exception) {
                    PedometerHelper.logError(this@TemporaryActivity.toString() + ":setOnClickListener:" + e.message)
                }
            }
            binding.secondButton.setOnClickListener {
                try {
                    // "Later" removes notification 10 before closing the screen.
                    AINudge.cancelNotification(this, 10)
                    finish()
                    val eventName = getString(R.string.event_nudge_temporary)
                    AnalyticsLogger.logEvent(this, eventName, "later")
                }catch (e: Exception) {
                    PedometerHelper.logError(this@TemporaryActivity.toString() + ":setOnClickListener:" + e.message)
                }
            }
            // The weekly target is the daily goal times seven, so a daily goal of 6000 gives
            // 42000. The resource default is used when the stored value fails to parse.
            val defaultGoal = getString(R.string.settings_goal_default).toFloat() * 7f
            var goal = defaultGoal
            try {
                val sp = PreferenceManager.getDefaultSharedPreferences(this)
                val g = sp.getString(getString(R.string.goal_key), getString(R.string.settings_goal_default))
                // A null stored value makes the non-null assertion throw, which the catch logs
                // while goal keeps the default.
                goal = (if (g != null) g.toFloat() * 7 else null)!!
            }catch (e: Exception) {
                PedometerHelper.logError(this@TemporaryActivity.toString() + ":onCreate:" + e.message)
            }
            // The Room queries run on this thread, and only the final text update is posted back
            // to the UI thread.
            Thread{
                try {
                val steps = MainRoom.getInstance(this@TemporaryActivity).stepDao
                val callendar2 = Calendar.getInstance()
                var todaySteps: Long = 0
                // Today's day of year and year are captured before the loop reuses callendar2 for
                // each record's time.
                val dayOfYear = callendar2.get(Calendar.DAY_OF_YEAR)
                val year = callendar2.get(Calendar.YEAR)
                    for (item in steps.stepsLastWeek) {
                        callendar2.setTimeInMillis(item.date.toLong())
                        // Only records from days before today are added, so todaySteps ends up
                        // holding the total of earlier days and skips today's records.
                        if (year > callendar2.get(Calendar.YEAR) || (year == callendar2.get(Calendar.YEAR) && dayOfYear > callendar2.get(Calendar.DAY_OF_YEAR))) {
                            todaySteps += item.step.toLong()
                        }
                    }
                    val sp = PreferenceManager.getDefaultSharedPreferences(this@TemporaryActivity)
                    val group = AINudge.getPref(sp, "group.t", 0)
                    // Groups 3 and 4 show the share of the weekly goal reached, using float
                    // division truncated to an Int, so 21000 steps against 42000 gives 50. Groups
                    // 5 and 6 show the remote config value as an Int, and group 2 shows a fixed
                    // text. Any other group leaves the text empty.
                    val tx = when (group) {
                        3 -> getString(R.string.eat_7days, (todaySteps / goal * 100).toInt())
                        4 -> getString(R.string.move_7days, (todaySteps / goal * 100).toInt())
                        5 -> getString(R.string.eat_2weeks, RemoteConfigHelper.getLong2(this@TemporaryActivity, "preference.nudge.temporary.enabled", 0).toInt())
                        6 -> getString(R.string.move_2weeks, RemoteConfigHelper.getLong2(this@TemporaryActivity, "preference.nudge.temporary.enabled", 0).toInt())
                        2 -> getString(R.string.eat_midway)
                        else -> ""
                    }
                    // The text view may only be changed on the UI thread, so the chosen text is
                    // posted there.
                    runOnUiThread { fullscreenContent.text = tx }
                }catch (e: Exception) {
                    PedometerHelper.logError(this@TemporaryActivity.toString() + ":Runnable:" + e.message)
                }
            }.start()
        }catch (e: Exception) {
            PedometerHelper.logError(this@TemporaryActivity.toString() + ":onCreate:" + e.message)
        }
    }
}
