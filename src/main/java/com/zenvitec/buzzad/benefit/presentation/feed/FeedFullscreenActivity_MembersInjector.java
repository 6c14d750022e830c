/*
 * Fills five fields of a FeedFullscreenActivity from Dagger providers: the view model factory,
 * AuthManager, SdkFeedGame, toolbar menu factory and event tracker. create() and the constructor
 * only keep the providers. injectMembers then asks each provider for one value in field order and
 * hands it to a static setter that writes the activity field directly. The setters are public and
 * static, so the same fields can be set one by one without a provider.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedFullscreenActivity_MembersInjector implements MembersInjector<FeedFullscreenActivity> {
    private final Provider<FeedViewModelFactory> feedViewModelFactoryProvider;

    private final Provider<AuthManager> authManagerProvider;

    /**
     * Supplies the SdkFeedGame stored in the activity's buzzRoulette field.
     */
    private final Provider<SdkFeedGame> buzzRouletteProvider;

    private final Provider<FeedToolbarMenuFactory> toolbarMenuFactoryProvider;

    private final Provider<FeedEventTracker> feedEventTrackerProvider;

    /**
     * Nothing is fetched here, so a binding that cannot be built only fails once injectMembers
     * calls get().
     */
    public FeedFullscreenActivity_MembersInjector(
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
            Provider<AuthManager> authManagerProvider,
            Provider<SdkFeedGame> buzzRouletteProvider,
            Provider<FeedToolbarMenuFactory> toolbarMenuFactoryProvider,
            Provider<FeedEventTracker> feedEventTrackerProvider) {
        this.feedViewModelFactoryProvider = feedViewModelFactoryProvider;
        this.authManagerProvider = authManagerProvider;
        this.buzzRouletteProvider = buzzRouletteProvider;
        this.toolbarMenuFactoryProvider = toolbarMenuFactoryProvider;
        this.feedEventTrackerProvider = feedEventTrackerProvider;
    }

    public static MembersInjector<FeedFullscreenActivity> create(
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider,
            Provider<AuthManager> authManagerProvider,
            Provider<SdkFeedGame> buzzRouletteProvider,
            Provider<FeedToolbarMenuFactory> toolbarMenuFactoryProvider,
            Provider<FeedEventTracker> feedEventTrackerProvider) {
        return new FeedFullscreenActivity_MembersInjector(
                feedViewModelFactoryProvider,
                authManagerProvider,
                buzzRouletteProvider,
                toolbarMenuFactoryProvider,
                feedEventTrackerProvider);
    }

    @Override
    public void injectMembers(FeedFullscreenActivity instance) {
        // Every call to injectMembers fetches from each provider again, so injecting twice may
        // replace fields with different instances unless the bindings are shared.
        injectFeedViewModelFactory(instance, feedViewModelFactoryProvider.get());
        injectAuthManager(instance, authManagerProvider.get());
        injectBuzzRoulette(instance, buzzRouletteProvider.get());
        injectToolbarMenuFactory(instance, toolbarMenuFactoryProvider.get());
        // The event tracker is set last; if an earlier provider throws, this field keeps its prior
        // value.
        injectFeedEventTracker(instance, feedEventTrackerProvider.get());
    }

    public static void injectFeedViewModelFactory(
            FeedFullscreenActivity instance, FeedViewModelFactory feedViewModelFactory) {
        instance.feedViewModelFactory = feedViewModelFactory;
    }

    public static void injectAuthManager(FeedFullscreenActivity instance, AuthManager authManager) {
        instance.authManager = authManager;
    }

    public static void injectBuzzRoulette(
            FeedFullscreenActivity instance, SdkFeedGame buzzRoulette) {
        // Direct field write, so buzzRoulette on the activity must be visible to this package.
        instance.buzzRoulette = buzzRoulette;
    }

    public static void injectToolbarMenuFactory(
            FeedFullscreenActivity instance, FeedToolbarMenuFactory toolbarMenuFactory) {
        instance.toolbarMenuFactory = toolbarMenuFactory;
    }

    public static void injectFeedEventTracker(
            FeedFullscreenActivity instance, FeedEventTracker feedEventTracker) {
        instance.feedEventTracker = feedEventTracker;
    }
}
