package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * A spinner shown while an exchange waits for the server and the host app.
 */
class ExchangeLoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
    }

    fun show(cancelable: Boolean) {
        setCancelable(cancelable)
        show()
    }
}
