// Stand-in for the CashButton company server's exchange API (the server can't be had): it offers
// the catalogue's exchange products and takes the signed-in account's cash for them; the host app
// then gives its currency; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.ResExchangeTransferEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import java.util.UUID

internal object ApiExchange {
    fun getProduct(callback: IEnvelopeCallback<ResProductEntity>) {
        CashButtonServer.answerSignedIn(callback) { ApiBanking.products("exchange") }
    }

    /**
     * Takes the product's price in cash; refused for an unknown product or a price over the
     * balance.
     */
    fun postExchange(exchangeID: String, callback: IEnvelopeCallback<ResExchangeTransferEntity>) {
        val product = ApiBanking.products("exchange").productList.firstOrNull { it.productID == exchangeID }
        if (product == null) {
            CashButtonServer.refuse(callback, "err_not_found_product", Envelope.FailureType.SERVER, "This product is no longer offered.")
            return
        }
        CashButtonServer.spend(callback, product.cash, "exchange", "Exchange for ${product.name}") { ResExchangeTransferEntity(UUID.randomUUID().toString()) }
    }
}
