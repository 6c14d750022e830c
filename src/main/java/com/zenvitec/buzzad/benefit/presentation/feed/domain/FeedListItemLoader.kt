/*
 * Loads a feed tab's ads from the repository and maps each ad to one list row type, keeping their
 * order.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

/**
 * Turns a feed tab's ads into its list rows, each by the kind of its creative.
 */
class FeedListItemLoader(private val repository: FeedItemRepository) {
    fun load(tabIndex: Int, filter: String?): Single<List<FeedListItem>> =
        repository.getAds(tabIndex, filter).map { ads -> ads.map { toItem(it, tabIndex) } }

    /**
     * The order of checks matters. Any ad on a tab after the first becomes a CpsAd whatever its
     * creative. On tab 0, a banner SDK creative is checked before a plain SDK creative. A String
     * creative becomes an HtmlAd, and anything else becomes a native ad row.
     */
    private fun toItem(nativeAd: NativeAd, tabIndex: Int): FeedListItem = when {
        tabIndex > 0 -> FeedListItem.CpsAd(nativeAd)
        nativeAd.ad.creative is CreativeBannerSdk -> FeedListItem.SdkBanner(nativeAd)
        nativeAd.ad.creative is CreativeSdk -> FeedListItem.SdkAd(nativeAd)
        nativeAd.ad.creative is String -> FeedListItem.HtmlAd(nativeAd.ad)
        else -> FeedListItem.NativeAdHolder(nativeAd)
    }
}
