// Stand-in for the BuzzAd Benefit ad SDK's native ad (an ad service, not served; no ad is ever
// loaded).
package com.zenvitec.buzzad.benefit.presentation.nativead

class NativeAd(val ad: Ad, val isParticipated: Boolean, val availableReward: Int) {
    class Ad(val callToAction: String?, val reward: Int)

    private val listeners = ArrayList<NativeAdEventListener>()

    fun addNativeAdEventListener(listener: NativeAdEventListener) {
        listeners.add(listener)
    }
}
