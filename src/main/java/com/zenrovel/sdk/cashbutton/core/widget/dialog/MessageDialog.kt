/*
 * Wraps one AlertDialog.Builder: create gives a fresh wrapper, the setters configure that builder,
 * and show builds and displays a dialog from whatever was set so far. Each button passes the
 * clicked dialog to its IDialogEvent.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * A message with up to two buttons; each button hands the dialog to its callback, which closes it.
 */
class MessageDialog private constructor(private val activity: Activity) {
    private val builder = AlertDialog.Builder(activity)

    interface IDialogEvent {
        fun onCallback(dialog: DialogInterface)
    }

    fun cancelable(cancelable: Boolean) {
        builder.setCancelable(cancelable)
    }

    fun message(@StringRes textID: Int = 0, text: String = "") {
        // A non-zero textID wins over text; message() with both defaults sets an empty message.
        builder.setMessage(if (textID != 0) activity.getString(textID) else text)
    }

    fun positive(@StringRes textID: Int, callback: IDialogEvent) {
        builder.setPositiveButton(textID) { dialog, _ -> callback.onCallback(dialog) }
    }

    fun negative(@StringRes textID: Int, callback: IDialogEvent) {
        builder.setNegativeButton(textID) { dialog, _ -> callback.onCallback(dialog) }
    }

    /**
     * Builder.show creates and shows a new dialog on every call.
     */
    fun show(): AlertDialog = builder.show()

    companion object {
        fun create(activity: Activity) = MessageDialog(activity)
    }
}
