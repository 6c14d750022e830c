/*
 * Sets the shared boolean holder to true once the user earns a rewarded-ad reward, so
 * RewardedAdCallback can grant points.
 */
package com.bn.sketch.pedometer.Shop

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import kotlin.jvm.internal.Ref

class EarnedRewardListener(
    private val earned: Ref.BooleanRef
) : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(reward: RewardItem) {
        earned.element = true
    }
}
