/*
 * Displays the text returned by assetText("license") in the content view, with the header back
 * action closing the screen. If no text can be read, it shows the common error snackbar and
 * finishes from the snackbar callback instead.
 */
package com.zenrovel.sdk.cashbutton.ui.license

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.assetText
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyLicenseActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class LicenseActivity : AppBaseActivity<AvtcbLyLicenseActivityBinding>() {

    companion object {
        internal const val NAME = "LicenseActivity"
        internal const val CODE = "00100"
        /**
         * Launches with no transition and never finishes the caller. FLAG_ACTIVITY_CLEAR_TOP
         * closes activities above an existing LicenseActivity in the task instead of stacking
         * another copy.
         */
        fun start(activity: Activity) {
            activity.start(
                intent = Intent(activity, LicenseActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) },
                transitionAnim = ActivityTransitionType.NONE.value,
                finishAfter = false
            )
        }
    }

    override val activityTransitionType: ActivityTransitionType =
        ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val licenseText = assetText("license")
        // On a null result the header and content stay unbound, and finish runs only from the
        // snackbar callback.
        if (licenseText === null) {
            showSnackBar(R.string.zenrovel_string_message_error_common) {
                finish()
            }
        } else {
            binding.avtCpLaHeader.actionBack {
                finish()
            }
            binding.avtCpLaTvContent.text = licenseText
        }
    }

}
