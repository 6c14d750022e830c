/*
 * Builds a new FeedEventTracker for the given user ID on each call.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;

public final class FeedModule_Companion_ProvideFeedEventTrackerFactory {
  public static FeedEventTracker provideFeedEventTracker(String userId) {
    return new FeedEventTracker(userId);
  }
}
