// Stand-in for the CashButton company server's cash box API (the server can't be had); see
// ServerBox.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBox
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUse
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiCashBox {
    private val box = ServerBox(type = "cashbox", title = "Cash box")

    fun getCashBox(callback: IEnvelopeCallback<ResCashBox>) {
        CashButtonServer.answerSignedIn(callback) { ResCashBox(isAvailable = box.isAvailable(it)) }
    }

    fun postCashBoxUse(callback: IEnvelopeCallback<ResCashBoxUse>) {
        val account = CashButtonServer.account()
        if (account != null && !box.isAvailable(account)) {
            CashButtonServer.refuse(callback, "err_not_available_box", Envelope.FailureType.SERVER, "The cash box is not ready yet.")
            return
        }
        CashButtonServer.answerSignedIn(callback) { ResCashBoxUse(rewardText = box.open(it).toString()) }
    }
}
