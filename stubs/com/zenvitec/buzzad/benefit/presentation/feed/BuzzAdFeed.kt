// Stand-in for the BuzzAd Benefit ad SDK's feed entry object (an ad service, not served): it hands
// out the feed screen for the given feed configuration, or else the default one, and loads the
// feed through the SDK's feed handler, where no ad ever fills.
package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.dagger.base.Injection

class BuzzAdFeed private constructor(private val feedConfig: FeedConfig) {
    interface FeedLoadListener {
        fun onSuccess()
        fun onError(error: AdError)
    }

    class Builder {
        private var feedConfig: FeedConfig? = null

        fun feedConfig(feedConfig: FeedConfig) = apply { this.feedConfig = feedConfig }

        fun build(): BuzzAdFeed {
            val feedConfig = feedConfig ?: checkNotNull(BuzzAdBenefit.config?.defaultFeedConfig) { "BuzzAdBenefit must be initialized with a feed config first" }
            return BuzzAdFeed(feedConfig)
        }
    }

    val fragment: FeedFragment by lazy { FeedFragment().apply { init(feedConfig) } }

    var availableRewards = 0
        private set

    fun load(listener: FeedLoadListener) {
        val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider
        provider.getFeedComponent(feedConfig).feedHandler().load().subscribe({
            availableRewards = it
            listener.onSuccess()
        }, {
            listener.onError(it as? AdError ?: AdError(it.message ?: ""))
        })
    }
}
