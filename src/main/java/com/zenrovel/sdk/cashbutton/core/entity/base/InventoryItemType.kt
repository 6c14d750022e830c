package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * An inventory row: a section heading or a voucher; the value is the list's view type.
 */
enum class InventoryItemType(val value: Int) {
    SECTION(0),
    VOUCHER(1)
}
