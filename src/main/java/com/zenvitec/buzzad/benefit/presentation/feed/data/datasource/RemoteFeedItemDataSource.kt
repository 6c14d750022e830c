/*
 * Fetches one page of up to twenty ads for a feed tab and wraps each one as a NativeAd. Tab 0 asks
 * for native, SDK and SDK banner ads, and every other tab asks for CPS ads only. Nothing is
 * requested until subscription, and each subscription sends a new request.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

/**
 * Asks the ad server for a feed tab's ads: the first tab holds the ads, the others shopping ads.
 */
class RemoteFeedItemDataSource(private val feedConfig: FeedConfig, private val unitManager: UnitManager) {
    fun load(tabIndex: Int, filter: String?): Single<List<NativeAd>> = Single.create { emitter ->
        val types = if (tabIndex == 0) listOf(AdType.NATIVE, AdType.SDK, AdType.SDK_BANNER) else listOf(AdType.CPS)
        // A null filter is passed through to the request as it is.
        val request = AdRequestConfig.Builder().count(PAGE_SIZE).supportedTypes(types).filter(filter).build()
        AdsLoader(feedConfig.unitId).load(object : AdsLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(ads: MutableCollection<Ad>) {
                // Each Ad keeps its own reward in the NativeAd that wraps it.
                emitter.onSuccess(ads.map { NativeAd(it, false, it.reward) })
            }

            override fun onError(exception: AdError) {
                // tryOnError drops the error when the subscriber has already gone, rather than
                // sending it to RxJava's global error handler.
                emitter.tryOnError(exception)
            }
        }, request)
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
