// Stand-in for the BuzzAd Benefit ad SDK's feed banner loader (an ad service, not served): the
// banner factory has no ad network SDK, so no banner loads.
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

class FeedBannerProviderLoader(private val providerFactory: SdkBannerProviderFactory) {
    fun load(context: Context, nativeAd: NativeAd): Single<SdkBannerProvider> {
        val creative = nativeAd.ad.creative as? CreativeBannerSdk
            ?: return Single.error(IllegalArgumentException("not a banner creative"))
        return providerFactory.create(context, AdnAdLoadData.Builder(creative.adnNetwork, creative.placementId).build())
    }
}
