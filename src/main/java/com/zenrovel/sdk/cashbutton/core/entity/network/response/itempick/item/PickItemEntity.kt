package com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item

/**
 * An item to buy with cash, under its category. absolute marks a fixed price.
 */
class PickItemEntity(
    val pickItemID: String,
    val categoryName: String,
    val brandName: String,
    val title: String,
    val amount: Int,
    val imageUrl: String,
    val absolute: Boolean
)
