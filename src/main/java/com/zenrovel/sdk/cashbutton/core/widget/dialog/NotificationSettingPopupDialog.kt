package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper

/**
 * Asks the user to allow the app's notifications. Without an action the setting button opens the
 * system's notification settings; with one, the action decides and gets LANDING or DISMISS.
 */
internal class NotificationSettingPopupDialog(
    private val activity: Activity,
    private val popupAction: IPopupAction? = null
) : GuidePopupDialog(
    activity,
    R.string.zenrovel_string_notification_setting_title,
    R.string.zenrovel_string_notification_setting_message,
    R.string.zenrovel_string_button_setting
) {
    enum class PopupActionType { LANDING, DISMISS }

    interface IPopupAction {
        fun onAction(dialog: NotificationSettingPopupDialog, actionType: PopupActionType)
    }

    override fun onPositive() {
        popupAction?.onAction(this, PopupActionType.LANDING) ?: NotifyHelper.startSystemSettingDetail(activity)
    }

    override fun onClose() {
        popupAction?.onAction(this, PopupActionType.DISMISS)
    }
}
