// Stand-in for the BuzzAd Benefit ad SDK's configuration (an ad service, not served).
package com.zenvitec.buzzad.benefit

import android.content.Context
import com.zenvitec.buzzad.benefit.core.point.BuzzAdPointConfig
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

class BuzzAdBenefitConfig private constructor(
    val defaultFeedConfig: FeedConfig?,
    val popConfig: PopConfig?,
    val pointConfig: BuzzAdPointConfig?,
) {
    class Builder(context: Context) {
        private var feedConfig: FeedConfig? = null
        private var popConfig: PopConfig? = null
        private var pointConfig: BuzzAdPointConfig? = null

        fun setDefaultFeedConfig(feedConfig: FeedConfig) = apply { this.feedConfig = feedConfig }

        fun setPopConfig(popConfig: PopConfig) = apply { this.popConfig = popConfig }

        /** The point feature (bridge point): without it the SDK has no point manager. */
        fun setPointConfig(pointConfig: BuzzAdPointConfig) = apply { this.pointConfig = pointConfig }

        fun build() = BuzzAdBenefitConfig(feedConfig, popConfig, pointConfig)
    }
}
