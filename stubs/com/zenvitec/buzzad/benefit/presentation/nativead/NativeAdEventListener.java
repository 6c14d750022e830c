// Stand-in for the BuzzAd Benefit ad SDK's native ad events (an ad service, not served). Java, so
// that Kotlin listeners may take the reward result as nullable or not.
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

public interface NativeAdEventListener {
    void onImpressed(NativeAd ad);

    void onClicked(NativeAd ad);

    void onRewardRequested(NativeAd ad);

    void onRewarded(NativeAd ad, RewardResult result);

    void onParticipated(NativeAd ad);
}
