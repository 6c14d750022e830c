// Stand-in for the CashButton company server's advertising API (the server can't be had): a new
// user has no offer, no reward waiting and no external offerwall, and a CPC click it never gave
// pays nothing.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResExternal
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallAvailableReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallList
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiAdvertising {
    fun getOfferwallsAvailableReward(callback: IEnvelopeCallback<ResOfferWallAvailableReward>) {
        CashButtonServer.answerSignedIn(callback) { ResOfferWallAvailableReward(totalAvailableReward = 0) }
    }

    fun getOfferwalls(callback: IEnvelopeCallback<ResOfferWallList>) {
        CashButtonServer.answerSignedIn(callback) { ResOfferWallList() }
    }

    fun getExternal(callback: IEnvelopeCallback<ResExternal>) {
        CashButtonServer.answerSignedIn(callback) { ResExternal(useExternal = false, dataString = null) }
    }

    fun putRewardCPC(clickID: String, callback: IEnvelopeCallback<ResVoid>) {
        CashButtonServer.refuse(callback, "err_not_found_click", Envelope.FailureType.SERVER)
    }
}
