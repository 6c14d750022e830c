package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * Where a voucher stands: new, seen, used or expired.
 */
enum class InventoryItemStatusType {
    NONE,
    CHECKED,
    USED,
    EXPIRED
}
