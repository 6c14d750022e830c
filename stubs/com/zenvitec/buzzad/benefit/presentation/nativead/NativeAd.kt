// Stand-in for the BuzzAd Benefit ad SDK's native ad (an ad service, not served; no ad is ever
// loaded).
package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.models.Ad

class NativeAd(val ad: Ad, val isParticipated: Boolean, val availableReward: Int) {
    private val listeners = ArrayList<NativeAdEventListener>()

    val isImpressed: Boolean
        get() = ad.isImpressed

    fun markAsImpressed() = ad.markAsImpressed()

    fun addNativeAdEventListener(listener: NativeAdEventListener) {
        listeners.add(listener)
    }

    fun removeNativeAdEventListener(listener: NativeAdEventListener) {
        listeners.remove(listener)
    }
}
