// Stand-in for the BuzzAd Benefit ad SDK's native ad loader (an ad service, not served): every load
// ends without an ad.
package com.zenvitec.buzzad.benefit.presentation.nativead

import android.os.Handler
import android.os.Looper
import com.zenvitec.buzzad.benefit.core.ad.AdError

class BuzzAdNative(val unitId: String) {
    interface AdLoadListener {
        fun onAdLoaded(nativeAd: NativeAd)
        fun onLoadFailed(errorCode: AdError)
    }

    fun loadAd(request: NativeAdRequest, listener: AdLoadListener) {
        Handler(Looper.getMainLooper()).post { listener.onLoadFailed(AdError("no ad for unit $unitId")) }
    }
}
