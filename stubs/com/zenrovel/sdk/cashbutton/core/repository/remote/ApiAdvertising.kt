// Stand-in for the CashButton company server's advertising API (the server can't be had): a new
// user has no offerwall reward waiting.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallAvailableReward
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiAdvertising {
    fun getOfferwallsAvailableReward(callback: IEnvelopeCallback<ResOfferWallAvailableReward>) {
        CashButtonServer.answerSignedIn(callback) { ResOfferWallAvailableReward(totalAvailableReward = 0) }
    }
}
