package com.zenvitec.buzzad.benefit.presentation.feed.domain.repository

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

/**
 * The feed's ads, by tab and filter.
 */
interface FeedItemRepository {
    fun getAds(tabIndex: Int, filter: String?): Single<List<NativeAd>>
}
