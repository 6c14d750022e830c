// Stand-in for the CashButton company server's pop-pop box API (the server can't be had); see
// ServerBox.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBox
import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUse
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiPopPopBox {
    private val box = ServerBox(type = "poppopbox", title = "Pop-pop box")

    fun getPopPopBox(callback: IEnvelopeCallback<ResPopPopBox>) {
        CashButtonServer.answerSignedIn(callback) { ResPopPopBox(isAvailable = box.isAvailable(it), isFirst = box.isFirst(it)) }
    }

    fun postPopPopBoxUse(callback: IEnvelopeCallback<ResPopPopBoxUse>) {
        val account = CashButtonServer.account()
        if (account != null && !box.isAvailable(account)) {
            CashButtonServer.refuse(callback, "err_not_available_box", Envelope.FailureType.SERVER, "The pop-pop box is not ready yet.")
            return
        }
        CashButtonServer.answerSignedIn(callback) { ResPopPopBoxUse(rewardText = box.open(it).toString()) }
    }
}
