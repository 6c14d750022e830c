package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * The catalogue the items come from: items to buy with cash, or items to pick.
 */
enum class ItemPickType(val value: String) {
    PURCHASE("purchase"),
    PICK("pick")
}
