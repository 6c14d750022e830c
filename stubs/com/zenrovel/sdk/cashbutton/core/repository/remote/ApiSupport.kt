// Stand-in for the CashButton company server's support API (the server can't be had): the FAQ of
// its catalogue, and the reward inquiries it takes, kept for the account that sent them; see
// CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.request.support.ReqContactReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactRewardInfo
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResFaqList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.ContactItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.FaqItemEntity
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.joda.time.DateTime
import java.util.UUID

internal object ApiSupport {
    /**
     * The inquiries taken, newest first, each with the account that sent it.
     */
    private val contacts = ArrayList<Pair<CashButtonServer.Account, ContactItemEntity>>()

    fun getContactRewardInfo(advertiseID: String, callback: IEnvelopeCallback<ResContactRewardInfo>) {
        CashButtonServer.answerSignedIn(callback) { ResContactRewardInfo(contactRequireMsg = "") }
    }

    /**
     * Takes an inquiry as received; one sent again about the same contact replaces the earlier one.
     */
    fun postContactReward(request: ReqContactReward, callback: IEnvelopeCallback<ResVoid>) {
        CashButtonServer.answerSignedIn(callback) { account ->
            contacts.removeAll { it.first === account && it.second.contactID == request.contactID }
            val contactID = request.contactID.ifEmpty { UUID.randomUUID().toString() }
            contacts.add(0, account to ContactItemEntity(contactID, request.trackerID, request.missionTitle, request.content, "received", DateTime.now()))
            ResVoid()
        }
    }

    fun getContactList(callback: IEnvelopeCallback<ResContactList>) {
        CashButtonServer.answerSignedIn(callback) { account ->
            ResContactList(contacts.filter { it.first === account }.map { it.second })
        }
    }

    fun getFaqList(callback: IEnvelopeCallback<ResFaqList>) {
        CashButtonServer.answer(callback) {
            ResFaqList(CashButtonServer.rows("faq").map {
                FaqItemEntity(it.getString("faqID"), it.getString("category"), it.getString("question"), it.getString("answer"))
            })
        }
    }
}
