// Stand-in for the BuzzAd Benefit ad SDK's interstitial ad loader (an ad service, not served): no
// ad network SDK is integrated and no ad ever fills.
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import android.content.Context
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

object FeedInterstitialAdLoader {
    fun canLoadAdnAds(): Boolean = false

    fun loadAdFromSdk(context: Context, creative: CreativeSdk): Single<SdkRenderer> =
        Single.error(IllegalStateException("Missing SDK: ${creative.adnNetwork}"))

    fun loadNativeAd(unitId: String): Single<NativeAd> = Single.error(AdError(ApiException.ErrorType.EMPTY_RESPONSE))

    fun loadSdkAd(unitId: String): Single<Ad> = Single.error(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
}
