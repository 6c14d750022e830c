/*
 * Fills three fields of a FeedBottomSheetFeedFragment, its view model factory, FeedEventTracker
 * and FeedToolbarMenuFactory, from Dagger providers. The constructor and create() only keep the
 * providers, so nothing is fetched until injection runs. injectMembers then pulls one value from
 * each provider per call and passes it to a static setter that writes the field directly.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBottomSheetFeedFragment_MembersInjector
        implements MembersInjector<FeedBottomSheetFeedFragment> {
    private final Provider<FeedViewModelFactory> feedViewModelFactoryProvider;

    private final Provider<FeedEventTracker> feedEventTrackerProvider;

    private final Provider<FeedToolbarMenuFactory> toolbarMenuFactoryProvider;

    /**
     * Providers are stored, not called, so construction succeeds even if a binding would fail
     * later when get() runs.
     */
    public FeedBottomSheetFeedFragment_MembersInjector(
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
            Provider<FeedEventTracker> feedEventTrackerProvider,
            Provider<FeedToolbarMenuFactory> toolbarMenuFactoryProvider) {
        this.feedViewModelFactoryProvider = feedViewModelFactoryProvider;
        this.feedEventTrackerProvider = feedEventTrackerProvider;
        this.toolbarMenuFactoryProvider = toolbarMenuFactoryProvider;
    }

    public static MembersInjector<FeedBottomSheetFeedFragment> create(
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
            Provider<FeedEventTracker> feedEventTrackerProvider,
            Provider<FeedToolbarMenuFactory> toolbarMenuFactoryProvider) {
        return new FeedBottomSheetFeedFragment_MembersInjector(
                feedViewModelFactoryProvider, feedEventTrackerProvider, toolbarMenuFactoryProvider);
    }

    @Override
    public void injectMembers(FeedBottomSheetFeedFragment instance) {
        // Order is factory, event tracker, then toolbar menu factory; a provider that throws
        // leaves the fields after it unset.
        injectFeedViewModelFactory(instance, feedViewModelFactoryProvider.get());
        injectFeedEventTracker(instance, feedEventTrackerProvider.get());
        injectToolbarMenuFactory(instance, toolbarMenuFactoryProvider.get());
    }

    public static void injectFeedViewModelFactory(
            FeedBottomSheetFeedFragment instance, FeedViewModelFactory feedViewModelFactory) {
        instance.feedViewModelFactory = feedViewModelFactory;
    }

    public static void injectFeedEventTracker(
            FeedBottomSheetFeedFragment instance, FeedEventTracker feedEventTracker) {
        instance.feedEventTracker = feedEventTracker;
    }

    public static void injectToolbarMenuFactory(
            FeedBottomSheetFeedFragment instance, FeedToolbarMenuFactory toolbarMenuFactory) {
        // Assigns straight to the field, so toolbarMenuFactory on the fragment must stay reachable
        // from this package.
        instance.toolbarMenuFactory = toolbarMenuFactory;
    }
}
