/*
 * Fills the two injectable fields of a FeedBottomSheetActivity, its view model factory and its
 * AuthManager, from Dagger providers. injectMembers takes one value from each provider and hands
 * it to a static setter. The static setters can also be called directly with objects already
 * built.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBottomSheetActivity_MembersInjector implements MembersInjector<FeedBottomSheetActivity> {
    private final Provider<FeedViewModelFactory> feedViewModelFactoryProvider;

    private final Provider<AuthManager> authManagerProvider;

    public FeedBottomSheetActivity_MembersInjector(
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider, Provider<AuthManager> authManagerProvider) {
        this.feedViewModelFactoryProvider = feedViewModelFactoryProvider;
        this.authManagerProvider = authManagerProvider;
    }

    public static MembersInjector<FeedBottomSheetActivity> create(
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider, Provider<AuthManager> authManagerProvider) {
        return new FeedBottomSheetActivity_MembersInjector(feedViewModelFactoryProvider, authManagerProvider);
    }

    @Override
    public void injectMembers(FeedBottomSheetActivity instance) {
        // The factory is set before the AuthManager. Each get() is a fresh request to its
        // provider, so whether the object is new or shared depends on that provider's binding.
        injectFeedViewModelFactory(instance, feedViewModelFactoryProvider.get());
        injectAuthManager(instance, authManagerProvider.get());
    }

    public static void injectFeedViewModelFactory(
            FeedBottomSheetActivity instance, FeedViewModelFactory feedViewModelFactory) {
        instance.feedViewModelFactory = feedViewModelFactory;
    }

    public static void injectAuthManager(FeedBottomSheetActivity instance, AuthManager authManager) {
        instance.authManager = authManager;
    }
}
