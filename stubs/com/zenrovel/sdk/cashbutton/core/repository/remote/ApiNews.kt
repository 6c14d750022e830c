// Stand-in for the CashButton company server's news API (the server can't be had): it has no news
// pick to offer; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiNews {
    fun getNewsList(page: Int, callback: IEnvelopeCallback<ResNewsList>) {
        CashButtonServer.answerSignedIn(callback) { ResNewsList(page, hasMore = false, newsItems = emptyList(), cash = 0, scroll = 0) }
    }
}
