/*
 * Takes the TotalRewardUseCase from the FeedItemLoaderManager for the given feed config instead of
 * building a new one. That way the reward total follows the same manager that loads the feed's
 * ads.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;

public final class FeedModule_Companion_ProvidesTotalRewardUseCaseFactory {
  public static TotalRewardUseCase providesTotalRewardUseCase(FeedConfig feedConfig,
      FeedItemLoaderManager feedItemLoaderManager) {
    return feedItemLoaderManager.getTotalRewardUseCase(feedConfig);
  }
}
