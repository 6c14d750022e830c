package com.zenrovel.sdk.cashbutton

/**
 * The side of the screen the cash button starts on.
 */
enum class CashButtonPosition {
    END
}
