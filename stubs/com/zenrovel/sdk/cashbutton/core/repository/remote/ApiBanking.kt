// Stand-in for the CashButton company server's transfer API (the server can't be had): it offers
// the catalogue's transfer products and sends the signed-in account's cash to its bank account;
// see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.ProductItemEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

internal object ApiBanking {
    /**
     * The products of the catalogue's "banking" or "exchange" part, with its inspection state.
     */
    fun products(part: String): ResProductEntity {
        val json = CashButtonServer.catalogue.getJSONObject(part)
        val rows = json.getJSONArray("products").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        return ResProductEntity(rows.map { it.toProduct() }, ResProductEntity.Inspect(json.getBoolean("available"), json.getString("maintenanceMsg")))
    }

    private fun JSONObject.toProduct() = ProductItemEntity(getString("productID"), getString("name"), getInt("won"), getInt("cash"), getString("iconUrl"))

    fun getProduct(callback: IEnvelopeCallback<ResProductEntity>) {
        CashButtonServer.answerSignedIn(callback) { products("banking") }
    }

    /**
     * Sends cash to the bank account: refused below the smallest product's cash, or over the
     * balance.
     */
    fun postTransfer(cash: Int, callback: IEnvelopeCallback<ResVoid>) {
        val minimum = products("banking").productList.minOf { it.cash }
        if (cash < minimum) {
            CashButtonServer.refuse(callback, "err_under_minimum_cash", Envelope.FailureType.SERVER, "A transfer starts at $minimum cash.")
            return
        }
        CashButtonServer.spend(callback, cash, "transfer", "Transfer to bank account") { ResVoid() }
    }
}
