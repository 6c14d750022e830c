// Stand-in for the CashButton company server's client layer (the server can't be had): shows a
// refused request's message.
package com.zenrovel.sdk.cashbutton.core.network

import android.app.Activity
import android.content.DialogInterface
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog

private fun EnvelopeFailure.message(activity: Activity): String =
    displayMessage.ifEmpty { activity.getString(R.string.zenrovel_string_message_error_common) }

fun EnvelopeFailure.showToast(activity: Activity) {
    activity.showToast(message(activity))
}

/**
 * The server's code with its message, for the log.
 */
val EnvelopeFailure.toMessage: String
    get() = "$serverCode: $displayMessage"

/**
 * The callback runs once the dialog is closed.
 */
fun EnvelopeFailure.showDialog(activity: Activity, callback: () -> Unit = {}) {
    MessageDialog.create(activity).run {
        message(text = message(activity))
        positive(textID = R.string.zenrovel_string_button_confirm, callback = object : MessageDialog.IDialogEvent {
            override fun onCallback(dialog: DialogInterface) {
                dialog.dismiss()
                callback()
            }
        })
        show()
    }
}
