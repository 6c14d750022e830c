// Stand-in for the CashButton company server's inventory API (the server can't be had): the
// vouchers the signed-in account bought, those still to use first; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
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

    /**
     * A voucher of the signed-in account by its store ID; a new one counts as seen from now on.
     * Refused for a store ID the account does not hold.
     */
    fun getItem(storeID: String, callback: IEnvelopeCallback<InventoryItemEntity>) {
        val account = CashButtonServer.account()
        val index = account?.inventory?.indexOfFirst { it.storeID == storeID } ?: -1
        if (account != null && index < 0) {
            CashButtonServer.refuse(callback, "err_not_found_item", Envelope.FailureType.SERVER, "This voucher is not in your inventory.")
            return
        }
        CashButtonServer.answerSignedIn(callback) {
            val item = it.inventory[index]
            if (item.status == InventoryItemStatusType.NONE) {
                it.inventory[index] = InventoryItemEntity(item.itemType, item.storeID, item.name, item.imageUrl, InventoryItemStatusType.CHECKED, item.expireDateTime, item.voucherEntity)
            }
            it.inventory[index]
        }
    }
}
