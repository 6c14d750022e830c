package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * The box button the dashboard offers next to the cash button.
 */
enum class CashUpBoxType {
    NONE, CASH_BOX, POPPOP_BOX
}
