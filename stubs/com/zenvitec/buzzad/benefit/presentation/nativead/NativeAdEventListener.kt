// Stand-in for the BuzzAd Benefit ad SDK's native ad events (an ad service, not served).
package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

interface NativeAdEventListener {
    fun onImpressed(ad: NativeAd)
    fun onClicked(ad: NativeAd)
    fun onRewardRequested(ad: NativeAd)
    fun onRewarded(ad: NativeAd, result: RewardResult)
    fun onParticipated(ad: NativeAd)
}
