/*
 * Shows a full-screen prompt that closes when its background or either of its two buttons is
 * tapped, and it logs an analytics event under the mind event name when it opens and on each exit.
 * Both buttons pass 9 to AINudge.cancelNotification before finishing. The first button also starts
 * MainActivity with the KEY extra set to ACTIVITY. Each step sits in its own try block, so a
 * failed analytics call or click handler is logged through PedometerHelper.logError and the
 * activity keeps running.
 */
package com.bn.sketch.pedometer.Nudge

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.bn.sketch.pedometer.MainActivity
import com.google.android.material.textview.MaterialTextView
import app.ui.binding.ButtonPairAltBinding
import app.ui2.AnalyticsLogger
import app.ui2.PedometerHelper
import com.bn.sketch.pedometer.R

class MindActivity : AppCompatActivity() {

    private lateinit var binding: ButtonPairAltBinding

    private lateinit var mainLayout:FrameLayout

    private lateinit var fullscreenContent: MaterialTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is kept apart from the layout setup so that a failed analytics call still lets the
        // screen appear.
        try {
            AnalyticsLogger.logEvent(this, getString(R.string.event_mind), "open")
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onCreate:${e.message}")
        }

        try {
            binding = ButtonPairAltBinding.inflate(layoutInflater)
            setContentView(binding.root)

            fullscreenContent = binding.fullscreenContent
            // An empty listener makes the text view consume its own taps, so tapping the message
            // never reaches the background listener on binding.main that closes the screen.
            fullscreenContent.setOnClickListener { }

            with(binding.main) {
                setOnClickListener {
                    try {
                        finish()
                        AnalyticsLogger.logEvent(this@MindActivity, getString(R.string.event_mind), "close")
                    } catch (e: Exception) {
                        PedometerHelper.logError("${this@MindActivity}:setOnClickListener:${e.message}")
                    }
                }
                mainLayout = this
            }

            with(binding.secondButton) {
                setOnClickListener {
                    try {
                        AINudge.cancelNotification(this@MindActivity, 9)
                        finish()
                        AnalyticsLogger.logEvent(this@MindActivity, getString(R.string.event_mind), "ok")
                    } catch (e: Exception) {
                        PedometerHelper.logError("${this@MindActivity}:setOnClickListener:${e.message}")
                    }
                }
            }

            with(binding.firstButton) {
                setOnClickListener {
                    try {
                        val openMain = Intent(this@MindActivity, MainActivity::class.java)
                        // Carries ACTIVITY under KEY. The same two strings are also returned by
                        // readExtraKey and readActivityTag.
                        openMain.putExtra(KEY, ACTIVITY)
                        startActivity(openMain)

                        AINudge.cancelNotification(this@MindActivity, 9)
                        finish()
                        // Logs the same "open" label that onCreate logs when the activity starts.
                        AnalyticsLogger.logEvent(this@MindActivity, getString(R.string.event_mind), "open")
                    } catch (e: Exception) {
                        PedometerHelper.logError("${this@MindActivity}:setOnClickListener:${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onCreate:${e.message}")
        }
    }

    companion object {
        val KEY: String = "mind.extra"
        val ACTIVITY: String = "mind.activity"

        fun readExtraKey() = KEY

        fun readActivityTag() = ACTIVITY
    }
}
