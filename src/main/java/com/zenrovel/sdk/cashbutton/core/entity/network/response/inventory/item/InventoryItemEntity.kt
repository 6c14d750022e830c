package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item

import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemType
import org.joda.time.DateTime

/**
 * A row of the inventory: a section heading, or a voucher with where to use it and until when.
 */
class InventoryItemEntity(
    val itemType: InventoryItemType,
    val storeID: String,
    val name: String,
    val imageUrl: String,
    val status: InventoryItemStatusType,
    val expireDateTime: DateTime?,
    val voucherEntity: Voucher?
) {
    class Voucher(val usage: String)
}
