/*
 * Shows a full-screen nudge whose message reports how many steps remain until the daily goal. It
 * has the same close, dismiss and open-app controls as MindActivity, but it passes 8 to
 * AINudge.cancelNotification and starts MainActivity without extras. onCreate reads the goal from
 * preferences on the main thread, then starts a plain Thread that queries the step DAO and posts
 * the text back through runOnUiThread. fullscreenContent is assigned before that thread starts, so
 * the lateinit field is already set when the UI update runs.
 */
package com.bn.sketch.pedometer.Nudge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.ui.binding.ButtonPairBinding
import app.ui2.AnalyticsLogger
import app.ui2.PedometerHelper
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.Room.MainRoom
import com.bn.sketch.pedometer.R
import com.google.android.material.textview.MaterialTextView
import java.util.Calendar

class NudgeActivity : AppCompatActivity() {

    private lateinit var binding: ButtonPairBinding

    private lateinit var mainLayout:FrameLayout

    private lateinit var fullscreenContent: MaterialTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            AnalyticsLogger.logEvent(this, getString(R.string.event_nudge), "open")
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onCreate:${e.message}")
        }

        try {
            binding = ButtonPairBinding.inflate(layoutInflater)
            setContentView(binding.root)

            fullscreenContent = binding.fullscreenContent
            // The empty listener keeps taps on the message from reaching the background listener
            // that closes the activity.
            fullscreenContent.setOnClickListener { }

            with(binding.main) {
                setOnClickListener {
                    try {
                        finish()
                        AnalyticsLogger.logEvent(this@NudgeActivity, getString(R.string.event_nudge), "close")
                    } catch (e: Exception) {
                        PedometerHelper.logError("${this@NudgeActivity}:setOnClickListener:${e.message}")
                    }
                }
                mainLayout = this
            }

            with(binding.secondButton) {
                setOnClickListener {
                    try {
                        AINudge.cancelNotification(this@NudgeActivity, 8)
                        finish()
                        AnalyticsLogger.logEvent(this@NudgeActivity, getString(R.string.event_nudge), "ok")
                    } catch (e: Exception) {
                        PedometerHelper.logError("${this@NudgeActivity}:setOnClickListener:${e.message}")
                    }
                }
            }

            with(binding.firstButton) {
                setOnClickListener {
                    try {
                        startActivity(Intent(this@NudgeActivity, MainActivity::class.java))
                        AINudge.cancelNotification(this@NudgeActivity, 8)
                        finish()
                        AnalyticsLogger.logEvent(this@NudgeActivity, getString(R.string.event_nudge), "open")
                    } catch (e: Exception) {
                        PedometerHelper.logError("${this@NudgeActivity}:setOnClickListener:${e.message}")
                    }
                }
            }

            // The stored goal overrides the default goal when it can be read
            var goal = getString(R.string.settings_goal_default).toLong()
            try {
                // The goal is stored as a string preference. A non-numeric stored value makes
                // toLong throw, and the catch then leaves the default goal in place.
                goal = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(getString(R.string.preference_goal), getString(R.string.settings_goal_default))?.toLong()!!
            } catch (e: Exception) {
                PedometerHelper.logError("$this:onCreate:${e.message}")
            }
            // The Room query runs off the main thread, and only the text update returns to it.
            Thread { updateGoalProgress(this, goal) }.start()
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onCreate:${e.message}")
        }
    }

    // Sums today's steps and shows how many remain until the goal
    private fun updateGoalProgress(context: Context, goal: Long) {
        try {
            val stepDao = MainRoom.getInstance(context).stepDao
            val recordList = stepDao.getStepsLastDay()
            val calendar2 = Calendar.getInstance()
            val calendar = Calendar.getInstance()
            var progress: Long = 0
            val today = calendar.get(Calendar.DAY_OF_YEAR)
            // Entries are matched by day of year only: each entry's date field is read as epoch
            // milliseconds and compared with today, and the step counts of matching entries are
            // summed.
            for (entry in recordList) {
                calendar2.timeInMillis = entry.date.toLong()
                if (today == calendar2.get(Calendar.DAY_OF_YEAR)) progress += entry.step.toLong()
            }
            runOnUiThread {
                // With a goal of 6000 and progress of 4500 the message shows 1500. Once progress
                // reaches 6000 or more, the goal-reached text replaces it in the same UI pass, so
                // a negative remainder is never displayed.
                fullscreenContent.let { view ->
                    view.text = getString(R.string.activity_nudge_especially_you, goal - progress)
                    if (goal <= progress) view.text = getString(R.string.activity_nudge_hit_your_goal)
                }
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:Runnable:${e.message}")
        }
    }
}
