package com.zenrovel.sdk.cashbutton

import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout

/**
 * Hands the host the layout that CashButtonLayout.init attached, or null when no button is shown.
 */
interface ICashButtonCallback {
    fun onSuccess(cashButtonLayout: CashButtonLayout?)
}
