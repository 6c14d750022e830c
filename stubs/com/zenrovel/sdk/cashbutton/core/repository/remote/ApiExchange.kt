// Stand-in for the CashButton company server's exchange API (the server can't be had): it offers
// no exchange product, so it takes no exchange; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.ResExchangeTransferEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiExchange {
    fun getProduct(callback: IEnvelopeCallback<ResProductEntity>) {
        CashButtonServer.answerSignedIn(callback) { ResProductEntity(emptyList(), ResProductEntity.Inspect(available = true, maintenanceMsg = "")) }
    }

    fun postExchange(exchangeID: String, callback: IEnvelopeCallback<ResExchangeTransferEntity>) {
        CashButtonServer.refuse(callback, "err_not_found_product", Envelope.FailureType.SERVER)
    }
}
