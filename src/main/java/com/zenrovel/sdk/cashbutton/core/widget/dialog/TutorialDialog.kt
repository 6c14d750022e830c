/*
 * A guide popup with only a title and message; setDismissCallBack ties its dismissal to marking
 * the tutorial as seen.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * The first-use tutorial of the cash button; shown once.
 */
internal class TutorialDialog(activity: Activity) : GuidePopupDialog(
    activity,
    R.string.zenrovel_string_tutorial_title,
    R.string.zenrovel_string_tutorial_message
) {
    interface DismissCallback {
        fun onDismiss()
    }

    fun setDismissCallBack(callback: DismissCallback) {
        // Replaces any earlier dismiss listener; isFirst is set to false before the callback runs,
        // so the callback already reads it as false.
        setOnDismissListener {
            PrefRepository.Tutorial.isFirst = false
            callback.onDismiss()
        }
    }
}
