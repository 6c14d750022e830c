package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R

/**
 * Tells how the cash box fills through the notification bar; its button runs onAction.
 */
internal class CashBoxGuidePopupDialog(activity: Activity, private val onAction: () -> Unit) : GuidePopupDialog(
    activity,
    R.string.zenrovel_string_cash_box_guide_title,
    R.string.zenrovel_string_cash_box_guide_message,
    R.string.zenrovel_string_button_setting
) {
    override fun onPositive() = onAction()
}
