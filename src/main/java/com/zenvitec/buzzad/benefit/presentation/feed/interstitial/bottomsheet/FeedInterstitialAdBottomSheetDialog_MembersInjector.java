/*
 * Sets the dialog's feedViewModelFactory field directly, so that field must be reachable from this
 * package for the assignment to compile.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;

public final class FeedInterstitialAdBottomSheetDialog_MembersInjector {
  public static void injectFeedViewModelFactory(FeedInterstitialAdBottomSheetDialog instance,
      FeedViewModelFactory feedViewModelFactory) {
    instance.feedViewModelFactory = feedViewModelFactory;
  }
}
