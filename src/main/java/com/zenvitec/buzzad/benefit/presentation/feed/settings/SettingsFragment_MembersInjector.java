/*
 * Assigns the given FeedNavigator straight to the fragment's feedNavigator field, which must be
 * set before the settings click listeners run.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.settings;

import com.zenvitec.buzzad.benefit.presentation.feed.navigation.FeedNavigator;

public final class SettingsFragment_MembersInjector {
  public static void injectFeedNavigator(SettingsFragment instance, FeedNavigator feedNavigator) {
    instance.feedNavigator = feedNavigator;
  }
}
