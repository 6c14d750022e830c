/*
 * Shows a full-screen inspection notice built from CashButtonConfig.inspectionSetting, which is
 * read once in onCreate. When that setting is null the period line is hidden. Otherwise the
 * period, message and optional link button are filled from its fields, with string resources used
 * as fallbacks. The close button finishes the screen in both cases, and back presses do nothing.
 * The companion's start launches the screen with no transition animation.
 */
package com.zenrovel.sdk.cashbutton.ui.inspection

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyInspectionActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class InspectionActivity : AppBaseActivity<AvtcbLyInspectionActivityBinding>() {

    /**
     * NONE is returned here, and start passes ActivityTransitionType.NONE.value as well, so
     * neither the open nor the close of this screen is animated.
     */
    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CashButtonConfig.inspectionSetting.also { inspectionSetting ->
            if (inspectionSetting == null) {
                binding.avtCpIaTvPeriod.toVisible(false)
            } else {
                // Any exception raised while formatting or filling the period hides the period
                // line, and the rest of the setup still runs.
                try {
                    // Each bound is formatted with the pattern MM.dd HH:mm. A null bound becomes
                    // an empty string.
                    val startDateTime =
                        inspectionSetting.startDateTime?.toString("MM.dd HH:mm") ?: ""
                    val endDateTime =
                        inspectionSetting.endDateTime?.toString("MM.dd HH:mm") ?: ""
                    // The period is shown only when both bounds are present. If either one is
                    // missing, this code leaves the period line's visibility as it already was.
                    if (startDateTime.isNotEmpty() && endDateTime.isNotEmpty()) {
                        val text = String.format(
                            getString(R.string.zenrovel_string_inspection_period),
                            startDateTime,
                            endDateTime
                        )
                        binding.avtCpIaTvPeriod.text = text
                        binding.avtCpIaTvPeriod.toVisible(true)
                    }
                } catch (e: Exception) {
                    binding.avtCpIaTvPeriod.toVisible(false)
                }
                // An empty message falls back to the default inspection description resource.
                if (inspectionSetting.message.isNotEmpty()) {
                    binding.avtCpIaTvMessage.text = inspectionSetting.message
                } else {
                    binding.avtCpIaTvMessage.setText(R.string.zenrovel_string_inspection_description)
                }

                // The link button is shown only for a non-empty link. A tap opens the link with a
                // generic ACTION_VIEW intent.
                if (inspectionSetting.link.isNotEmpty()) {
                    binding.avtCpIaButtonLink.toVisible(true)
                    binding.avtCpIaButtonLink.setOnClickListener {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(inspectionSetting.link)))
                    }
                } else {
                    binding.avtCpIaButtonLink.toVisible(false)
                }
            }
            // This listener is set outside the null check, so the close button works even when no
            // setting exists.
            binding.avtCpIaButtonClose.setOnClickListener {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // back press is ignored; the screen is closed only through the close button
    }

    companion object {
        internal const val CODE: String = "00000"
        internal const val NAME: String = "InspectionActivity"

        fun start(activity: Activity) {
            Intent(activity, InspectionActivity::class.java).also {
                // With CLEAR_TOP, if an instance of this screen already exists in the task, the
                // activities above it are cleared instead of a new copy being stacked on top.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.start(it, ActivityTransitionType.NONE.value, false)
            }
        }
    }
}
