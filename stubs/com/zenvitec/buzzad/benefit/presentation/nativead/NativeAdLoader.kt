// Stand-in for the BuzzAd Benefit ad SDK's native ad loader (an ad service, not served): every load
// ends without an ad, on the main thread.
package com.zenvitec.buzzad.benefit.presentation.nativead

import android.os.Handler
import android.os.Looper
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.network.ApiException

class NativeAdLoader(val unitId: String) {
    interface OnAdLoadedListener {
        fun onAdLoaded(nativeAd: NativeAd)
        fun onLoadError(error: AdError)
    }

    fun loadAd(listener: OnAdLoadedListener) {
        Handler(Looper.getMainLooper()).post { listener.onLoadError(AdError(ApiException.ErrorType.EMPTY_RESPONSE)) }
    }
}
