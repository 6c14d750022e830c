// Stand-in for the CashButton company server's inventory API (the server can't be had): the
// vouchers the signed-in account bought, those still to use first; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiInventory {
    private fun section(name: String) = InventoryItemEntity(InventoryItemType.SECTION, "", name, "", InventoryItemStatusType.NONE, null, null)

    fun getItems(callback: IEnvelopeCallback<ResInventoryItems>) {
        CashButtonServer.answerSignedIn(callback) { account ->
            val vouchers = account.inventory.map {
                if (it.status != InventoryItemStatusType.USED && it.expireDateTime?.isBeforeNow == true)
                    InventoryItemEntity(it.itemType, it.storeID, it.name, it.imageUrl, InventoryItemStatusType.EXPIRED, it.expireDateTime, it.voucherEntity)
                else it
            }
            val (done, open) = vouchers.partition { it.status == InventoryItemStatusType.USED || it.status == InventoryItemStatusType.EXPIRED }
            val list = ArrayList<InventoryItemEntity>()
            if (open.isNotEmpty()) list += listOf(section("Ready to use")) + open
            if (done.isNotEmpty()) list += listOf(section("Used or expired")) + done
            ResInventoryItems(list)
        }
    }
}
