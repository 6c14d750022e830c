/*
 * Adds up availableReward over every ad the repository returns for tab 0 with no filter. The
 * loader is asked for the repository on each call, and an empty list sums to 0.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import io.reactivex.Single

/**
 * The points the feed's ads still pay in all.
 */
class TotalRewardUseCase(private val repositoryLoader: FeedItemRepositoryLoader) {
    interface FeedItemRepositoryLoader {
        fun loadRepository(): FeedItemRepository
    }

    fun getTotalReward(): Single<Int> =
        repositoryLoader.loadRepository().getAds(0, null).map { ads -> ads.sumOf { it.availableReward } }
}
