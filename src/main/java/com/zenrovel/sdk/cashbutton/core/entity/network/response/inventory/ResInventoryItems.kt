package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity

/**
 * The inventory rows, with section headings and vouchers in one list.
 */
class ResInventoryItems(val itemList: List<InventoryItemEntity>)
