package com.zenrovel.sdk.cashbutton.core.entity.network.response.news

import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity

/**
 * A page of news picks, whether more follow, and the cash a read pays after scrolling this far.
 */
class ResNewsList(val page: Int, val hasMore: Boolean, val newsItems: List<NewsItemEntity>, val cash: Int, val scroll: Int)
