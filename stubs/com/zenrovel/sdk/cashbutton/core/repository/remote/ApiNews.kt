// Stand-in for the CashButton company server's news API (the server can't be had): the
// catalogue's news picks, a page at a time, with the cash a read pays; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.joda.time.LocalDateTime

internal object ApiNews {
    /**
     * Page 1 is the first page.
     */
    fun getNewsList(page: Int, callback: IEnvelopeCallback<ResNewsList>) {
        val news = CashButtonServer.catalogue.getJSONObject("news")
        val items = news.getJSONArray("items").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        val size = news.getInt("pageSize")
        CashButtonServer.answerSignedIn(callback) {
            val rows = items.drop((page - 1).coerceAtLeast(0) * size).take(size).map {
                NewsItemEntity(it.getString("newsID"), it.getString("title"), it.getString("author"), LocalDateTime.parse(it.getString("pubDate")).toDateTime(), it.getString("image"))
            }
            ResNewsList(page, hasMore = page * size < items.size, newsItems = rows, cash = news.getInt("cash"), scroll = news.getInt("scroll"))
        }
    }
}
