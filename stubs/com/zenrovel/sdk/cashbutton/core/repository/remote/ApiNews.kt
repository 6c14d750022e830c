// Stand-in for the CashButton company server's news API (the server can't be had): the
// catalogue's news picks, a page at a time, with the cash a read pays; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import android.text.TextUtils
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsView
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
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

    private val rewardedReads = HashSet<Pair<String, String>>()

    private fun news(newsID: String) = CashButtonServer.catalogue.getJSONObject("news").getJSONArray("items")
        .let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.firstOrNull { it.getString("newsID") == newsID }

    /**
     * The news pick's page, made from its title, author and content; refused for an unknown news
     * ID.
     */
    fun getNews(newsID: String, callback: IEnvelopeCallback<ResNewsView>) {
        val item = news(newsID)
        if (item == null) {
            CashButtonServer.refuse(callback, "err_not_found_news", Envelope.FailureType.SERVER, "This news pick is no longer offered.")
            return
        }
        val html = "<h3>${TextUtils.htmlEncode(item.getString("title"))}</h3><p><small>${TextUtils.htmlEncode(item.getString("author"))}</small></p>" +
            "<p>${TextUtils.htmlEncode(item.getString("content"))}</p>"
        CashButtonServer.answerSignedIn(callback) { ResNewsView(newsID, item.getString("title"), html) }
    }

    /**
     * Pays the cash of a read into the cash history, once per account and news pick.
     */
    fun postNewsReward(newsID: String, callback: IEnvelopeCallback<ResVoid>) {
        val item = news(newsID)
        val account = CashButtonServer.account()
        when {
            item == null -> CashButtonServer.refuse(callback, "err_not_found_news", Envelope.FailureType.SERVER, "This news pick is no longer offered.")
            account != null && !rewardedReads.add(account.userID to newsID) ->
                CashButtonServer.refuse(callback, "err_already_rewarded", Envelope.FailureType.SERVER, "This read was already rewarded.")
            else -> CashButtonServer.answerSignedIn(callback) {
                CashButtonServer.record(it, "news", item.getString("title"), CashButtonServer.catalogue.getJSONObject("news").getInt("cash"))
                ResVoid()
            }
        }
    }
}
