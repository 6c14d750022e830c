// Stand-in for the CashButton company server's item API (the server can't be had): it offers the
// catalogue's pick items and sells them for the signed-in account's cash; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.ItemPickType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.PickItemEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiUseCash {
    fun getPickItems(itemPickType: ItemPickType, response: IEnvelopeCallback<ResPickItems>) {
        CashButtonServer.answerSignedIn(response) {
            ResPickItems(CashButtonServer.rows("pickItems").filter { it.getString("type") == itemPickType.value }.map {
                PickItemEntity(it.getString("pickItemID"), it.getString("categoryName"), it.getString("brandName"), it.getString("title"), it.getInt("amount"), it.getString("imageUrl"), it.getBoolean("absolute"))
            })
        }
    }

    /**
     * Buys the pick item: takes its amount in cash and puts its voucher in the inventory; refused
     * for an unknown item or an amount over the balance.
     */
    fun postPick(pickItemID: String, response: IEnvelopeCallback<ResVoid>) {
        val item = CashButtonServer.rows("pickItems").firstOrNull { it.getString("pickItemID") == pickItemID }
        if (item == null) {
            CashButtonServer.refuse(response, "err_not_found_product", Envelope.FailureType.SERVER, "This item is no longer offered.")
            return
        }
        CashButtonServer.spend(response, item.getInt("amount"), item.getString("type"), item.getString("brandName") + " " + item.getString("title")) {
            CashButtonServer.giveVoucher(it, item)
            ResVoid()
        }
    }
}
