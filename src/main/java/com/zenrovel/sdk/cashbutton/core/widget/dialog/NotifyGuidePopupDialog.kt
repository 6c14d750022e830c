/*
 * Confirming starts CashNotifyService and then reports ACCEPT to the IPopupAction; closing reports
 * DISMISS and starts nothing.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService

/**
 * Offers the notification bar; its button turns the bar on. The action hears ACCEPT or DISMISS.
 */
internal class NotifyGuidePopupDialog(private val activity: Activity, private val popupAction: IPopupAction) : GuidePopupDialog(
    activity,
    R.string.zenrovel_string_notify_guide_title,
    R.string.zenrovel_string_notify_guide_message,
    R.string.zenrovel_string_button_confirm
) {
    enum class PopupActionType { ACCEPT, DISMISS }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    override fun onPositive() {
        // The service is started before ACCEPT is sent, so the listener hears ACCEPT with the
        // start already requested.
        CashNotifyService.start(activity)
        popupAction.onAction(PopupActionType.ACCEPT)
    }

    override fun onClose() {
        popupAction.onAction(PopupActionType.DISMISS)
    }
}
