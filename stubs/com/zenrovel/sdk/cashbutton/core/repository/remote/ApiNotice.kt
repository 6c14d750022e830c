// Stand-in for the CashButton company server's notice API (the server can't be had): the notices
// of its catalogue, newest first; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.notice.ResNoticeList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.notice.item.NoticeItemEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.joda.time.DateTime

internal object ApiNotice {
    fun getNoticeList(callback: IEnvelopeCallback<ResNoticeList>) {
        CashButtonServer.answer(callback) { ResNoticeList(notices().sortedByDescending { it.date }) }
    }

    /**
     * The notice of the id; an id the catalogue doesn't hold is refused.
     */
    fun getNotice(noticeID: String, callback: IEnvelopeCallback<NoticeItemEntity>) {
        val notice = notices().firstOrNull { it.noticeID == noticeID }
        if (notice == null) {
            CashButtonServer.refuse(callback, "err_not_found_notice", Envelope.FailureType.SERVER)
        } else {
            CashButtonServer.answer(callback) { notice }
        }
    }

    private fun notices() = CashButtonServer.rows("notices").map {
        NoticeItemEntity(it.getString("noticeID"), it.getString("title"), it.getString("content"), DateTime.parse(it.getString("date")))
    }
}
