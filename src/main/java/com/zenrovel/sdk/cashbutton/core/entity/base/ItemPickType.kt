package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * The catalogue the items come from: items to buy with cash.
 */
enum class ItemPickType(val value: String) {
    PURCHASE("purchase")
}
