/*
 * Fills three fields of a FeedBottomSheetDialogFragment from Dagger providers: the view model
 * factory, the SdkFeedGame held in its buzzRoulette field, and the FeedEventTracker. create() only
 * wraps the providers. injectMembers asks each provider for one value per call and passes it to
 * the matching static setter. The setters can also be used alone to place objects built elsewhere.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBottomSheetDialogFragment_MembersInjector
        implements MembersInjector<FeedBottomSheetDialogFragment> {
    private final Provider<FeedViewModelFactory> feedViewModelFactoryProvider;

    /**
     * Supplies the SdkFeedGame that ends up in the fragment's buzzRoulette field; only the setter,
     * not the type, links this provider to that field.
     */
    private final Provider<SdkFeedGame> buzzRouletteProvider;

    private final Provider<FeedEventTracker> feedEventTrackerProvider;

    public FeedBottomSheetDialogFragment_MembersInjector(
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
            Provider<SdkFeedGame> buzzRouletteProvider,
            Provider<FeedEventTracker> feedEventTrackerProvider) {
        this.feedViewModelFactoryProvider = feedViewModelFactoryProvider;
        this.buzzRouletteProvider = buzzRouletteProvider;
        this.feedEventTrackerProvider = feedEventTrackerProvider;
    }

    public static MembersInjector<FeedBottomSheetDialogFragment> create(
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
            Provider<SdkFeedGame> buzzRouletteProvider,
            Provider<FeedEventTracker> feedEventTrackerProvider) {
        return new FeedBottomSheetDialogFragment_MembersInjector(
                feedViewModelFactoryProvider, buzzRouletteProvider, feedEventTrackerProvider);
    }

    @Override
    public void injectMembers(FeedBottomSheetDialogFragment instance) {
        // Values are fetched and set one at a time in this order, so if a provider throws, the
        // fields before it stay set and the later ones are left untouched.
        injectFeedViewModelFactory(instance, feedViewModelFactoryProvider.get());
        injectBuzzRoulette(instance, buzzRouletteProvider.get());
        injectFeedEventTracker(instance, feedEventTrackerProvider.get());
    }

    public static void injectFeedViewModelFactory(
            FeedBottomSheetDialogFragment instance, FeedViewModelFactory feedViewModelFactory) {
        instance.feedViewModelFactory = feedViewModelFactory;
    }

    public static void injectBuzzRoulette(
            FeedBottomSheetDialogFragment instance, SdkFeedGame buzzRoulette) {
        instance.buzzRoulette = buzzRoulette;
    }

    public static void injectFeedEventTracker(
            FeedBottomSheetDialogFragment instance, FeedEventTracker feedEventTracker) {
        instance.feedEventTracker = feedEventTracker;
    }
}
