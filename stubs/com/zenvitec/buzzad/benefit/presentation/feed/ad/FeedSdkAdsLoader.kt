// Stand-in for the BuzzAd Benefit ad SDK's feed ad network loader (an ad service, not served): the
// renderer factory has no ad network SDK, so no SDK ad renders.
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.adnadloader.SdkRendererFactory
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

class FeedSdkAdsLoader(private val rendererFactory: SdkRendererFactory) {
    fun load(nativeAd: NativeAd): Single<SdkRenderer> = rendererFactory.create(nativeAd.ad)
}
