// Stand-in for the CashButton company server's mission API (the server can't be had): a new user
// takes part in no attendance mission.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiMission {
    private fun noMission() = ResMission(missionStates = emptyList(), isComplete = false, participateDateTime = null, rewardMessage = "")

    fun getUser(callback: IEnvelopeCallback<ResMission>) {
        CashButtonServer.answerSignedIn(callback) { noMission() }
    }

    fun postAction(callback: IEnvelopeCallback<ResMission>) {
        CashButtonServer.answerSignedIn(callback) { noMission() }
    }

    fun postGive(giveID: String, callback: IEnvelopeCallback<ResMission>) {
        CashButtonServer.refuse(callback, "err_not_participate_mission", Envelope.FailureType.SERVER)
    }
}
