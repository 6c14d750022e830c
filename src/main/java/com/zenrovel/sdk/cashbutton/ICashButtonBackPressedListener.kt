package com.zenrovel.sdk.cashbutton

/**
 * True when the cash button left the back press to the host.
 */
interface ICashButtonBackPressedListener {
    fun onBackPressed(isBackPressed: Boolean)
}
