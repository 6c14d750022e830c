// Stand-in for the BuzzAd Benefit ad SDK's configuration (an ad service, not served).
package com.zenvitec.buzzad.benefit

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

class BuzzAdBenefitConfig private constructor(val defaultFeedConfig: FeedConfig?, val popConfig: PopConfig?) {
    class Builder(context: Context) {
        private var feedConfig: FeedConfig? = null
        private var popConfig: PopConfig? = null

        fun setDefaultFeedConfig(feedConfig: FeedConfig) = apply { this.feedConfig = feedConfig }

        fun setPopConfig(popConfig: PopConfig) = apply { this.popConfig = popConfig }

        fun build() = BuzzAdBenefitConfig(feedConfig, popConfig)
    }
}
