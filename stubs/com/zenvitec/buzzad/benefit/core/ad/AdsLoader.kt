// Stand-in for the BuzzAd Benefit ad SDK's ad loader (an ad service, not served): no ad ever fills,
// so every request ends with an empty-response error.
package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.network.ApiException

class AdsLoader(val unitId: String) {
    interface OnAdsLoadedListener {
        fun onAdsLoaded(ads: MutableCollection<Ad>)
        fun onError(exception: AdError)
    }

    fun load(listener: OnAdsLoadedListener, config: AdRequestConfig) {
        listener.onError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
    }
}
