package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/**
 * Asks whether to go on with a transfer that can't be made yet, e.g. to earn the missing cash
 * first. Either button closes it before its action runs.
 */
class TransferPopupDialog(
    context: Context,
    description: CharSequence,
    cancel: String,
    ok: String,
    popupAction: IPopupAction
) {
    interface IPopupAction {
        fun onAction()
        fun onCancel()
    }

    private val dialog = AlertDialog.Builder(context as Activity)
        .setMessage(description)
        .setPositiveButton(ok) { _, _ -> popupAction.onAction() }
        .setNegativeButton(cancel) { _, _ -> popupAction.onCancel() }
        .create()

    fun setCancelable(cancelable: Boolean) = dialog.setCancelable(cancelable)

    fun show() = dialog.show()
}
