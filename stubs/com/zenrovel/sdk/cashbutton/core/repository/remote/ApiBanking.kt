// Stand-in for the CashButton company server's transfer API (the server can't be had): it offers
// no transfer product, so it makes no transfer; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiBanking {
    fun getProduct(callback: IEnvelopeCallback<ResProductEntity>) {
        CashButtonServer.answerSignedIn(callback) { ResProductEntity(emptyList(), ResProductEntity.Inspect(available = true, maintenanceMsg = "")) }
    }

    fun postTransfer(cash: Int, callback: IEnvelopeCallback<ResVoid>) {
        CashButtonServer.refuse(callback, "err_not_found_product", Envelope.FailureType.SERVER)
    }
}
