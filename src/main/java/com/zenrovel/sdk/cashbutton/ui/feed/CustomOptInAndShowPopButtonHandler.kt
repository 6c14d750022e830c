/*
 * Customizes the feed's opt-in-and-show-pop button. It supplies the button label and remembers the
 * host when it is a MainActivity. On click, it runs a notification-permission check before handing
 * opt-in to the default handler. The label method must run before any click, since only it sets
 * parentActivity; until then, clicks do nothing. CashButtonConfig.isHaruWeatherApp decides which
 * check runs.
 */
package com.zenrovel.sdk.cashbutton.ui.feed

import android.app.Activity
import android.content.Context
import android.view.View
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import com.zenvitec.buzzad.benefit.presentation.feed.fab.DefaultOptInAndShowPopButtonHandler

class CustomOptInAndShowPopButtonHandler : DefaultOptInAndShowPopButtonHandler() {
    var parentActivity: Activity? = null

    override fun getOptInAndShowPopButtonText(context: Context): String {
        LogTracer.i {
            "FeedMainFragment -> onOptInAndShowPopButtonClick false"
        }
        // Any other context clears parentActivity, so clicks from non-MainActivity hosts are
        // ignored.
        parentActivity = if (context is MainActivity) {
            context
        } else {
            null
        }

        return context.getString(R.string.zenrovel_string_cashpop_turn_on)
    }

    override fun onOptInAndShowPopButtonClick(view: View) {
        parentActivity?.let {
            // When the activity is finishing, both the permission check and opt-in are skipped.
            if (it.isFinishing) return

            if (CashButtonConfig.isHaruWeatherApp) {
                NotifyHelper.checkHaruAllowNotificationToCashPop(it) {
                    // Opt-in proceeds only if the Haru notification setting is on after the check.
                    if (AppConstants.Setting.NotificationBar.useHaruNotification) {
                        //set notify landing check for permission
                        if (parentActivity != null) (parentActivity as MainActivity).isLandingCheckPermission = true
                        //optin
                        super.onOptInAndShowPopButtonClick(view)
                    }
                }
            } else {
                NotifyHelper.checkAllowNotificationToCashPop(it) {
                    // Here the gate is the account's notification-bar preference instead.
                    if (PrefRepository.Account.allowNotificationBar) {
                        //set notify landing check for permission
                        if (parentActivity != null) (parentActivity as MainActivity).isLandingCheckPermission = true
                        //optin
                        super.onOptInAndShowPopButtonClick(view)
                    }
                }
            }
        }
    }

}
