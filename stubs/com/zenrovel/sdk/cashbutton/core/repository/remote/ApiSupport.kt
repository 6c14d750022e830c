// Stand-in for the CashButton company server's support API (the server can't be had): it keeps
// the reward inquiries it takes; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.request.support.ReqContactReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactRewardInfo
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiSupport {
    val contactRewards = ArrayList<ReqContactReward>()

    fun getContactRewardInfo(advertiseID: String, callback: IEnvelopeCallback<ResContactRewardInfo>) {
        CashButtonServer.answerSignedIn(callback) { ResContactRewardInfo(contactRequireMsg = "") }
    }

    fun postContactReward(request: ReqContactReward, callback: IEnvelopeCallback<ResVoid>) {
        CashButtonServer.answerSignedIn(callback) {
            contactRewards.add(request)
            ResVoid()
        }
    }
}
