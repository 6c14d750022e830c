/*
 * Builds MessageDialog instances with a message and their buttons. The resource overloads resolve
 * their text through the activity and delegate to the full forms, which fix the confirm and cancel
 * labels.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.content.DialogInterface
import androidx.annotation.StringRes
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog

/**
 * Messages and yes/no questions. Each button closes the dialog before its action runs; the caller shows it.
 */
internal object MessageDialogHelper {

    /**
     * Both actions default to doing nothing, so a dialog given only onAccept still closes on
     * cancel.
     */
    fun determine(
        activity: Activity,
        messageText: String,
        @StringRes positiveTextResID: Int,
        @StringRes negativeTextResID: Int,
        onAccept: () -> Unit = {},
        onCancel: () -> Unit = {}
    ): MessageDialog = MessageDialog.create(activity).apply {
        message(text = messageText)
        positive(textID = positiveTextResID, callback = object : MessageDialog.IDialogEvent {
            override fun onCallback(dialog: DialogInterface) {
                // The dismiss comes before onAccept, so an action that opens another dialog or
                // finishes the activity runs after this dialog is gone.
                dialog.dismiss()
                onAccept()
            }
        })
        negative(textID = negativeTextResID, callback = object : MessageDialog.IDialogEvent {
            override fun onCallback(dialog: DialogInterface) {
                dialog.dismiss()
                onCancel()
            }
        })
    }

    /**
     * A message with one button, which closes it before the callback runs.
     */
    fun confirm(activity: Activity, message: CharSequence, callback: () -> Unit = {}): MessageDialog = MessageDialog.create(activity).apply {
        message(text = message.toString())
        positive(textID = R.string.zenrovel_string_button_confirm, callback = object : MessageDialog.IDialogEvent {
            override fun onCallback(dialog: DialogInterface) {
                dialog.dismiss()
                callback()
            }
        })
    }

    fun confirm(activity: Activity, @StringRes messageID: Int, callback: () -> Unit = {}): MessageDialog =
        confirm(activity, activity.getString(messageID), callback)

    /**
     * AgeVerifyHelper uses this form. Since onCancel keeps its empty default, cancel only closes
     * the dialog and the callback never runs.
     */
    fun determine(activity: Activity, @StringRes messageResID: Int, onAccept: () -> Unit): MessageDialog =
        determine(activity, activity.getString(messageResID), R.string.zenrovel_string_button_confirm, R.string.zenrovel_string_button_cancel, onAccept)
}
