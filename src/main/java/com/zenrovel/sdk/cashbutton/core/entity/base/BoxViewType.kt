package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * The box a box screen opens.
 */
enum class BoxViewType {
    POP_POP_BOX,
    CASH_BOX
}
