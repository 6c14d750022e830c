package com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item

import org.joda.time.DateTime

/**
 * A news pick's list row; pubDate is null when none is given.
 */
class NewsItemEntity(val newsID: String, val title: String, val author: String, val pubDate: DateTime?, val image: String)
