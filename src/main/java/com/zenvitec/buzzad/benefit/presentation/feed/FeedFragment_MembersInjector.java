/*
 * Fills five fields of a FeedFragment from Dagger providers: the PrivacyPolicyManager, the app id
 * string, the opt-in command, the event tracker and the view model factory. injectMembers requests
 * one value from each provider in that order and passes it to a static setter. Several setters
 * write into fields whose names differ from the provider names, so the setters, not the names,
 * show where each value lands.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedFragment_MembersInjector implements MembersInjector<FeedFragment> {
    private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

    private final Provider<String> appIdProvider;

    private final Provider<OptInAndShowCommand> optInAndShowPopCommandProvider;

    private final Provider<FeedEventTracker> eventTrackerProvider;

    private final Provider<FeedViewModelFactory> feedViewModelFactoryProvider;

    public FeedFragment_MembersInjector(
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<String> appIdProvider,
            Provider<OptInAndShowCommand> optInAndShowPopCommandProvider,
            Provider<FeedEventTracker> eventTrackerProvider,
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider) {
        this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
        this.appIdProvider = appIdProvider;
        this.optInAndShowPopCommandProvider = optInAndShowPopCommandProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.feedViewModelFactoryProvider = feedViewModelFactoryProvider;
    }

    public static MembersInjector<FeedFragment> create(
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<String> appIdProvider,
            Provider<OptInAndShowCommand> optInAndShowPopCommandProvider,
            Provider<FeedEventTracker> eventTrackerProvider,
            Provider<FeedViewModelFactory> feedViewModelFactoryProvider) {
        return new FeedFragment_MembersInjector(
                privacyPolicyManagerProvider,
                appIdProvider,
                optInAndShowPopCommandProvider,
                eventTrackerProvider,
                feedViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(FeedFragment instance) {
        injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
        // Values are set in the listed order; a provider that throws leaves every later field
        // unset.
        injectAppId(instance, appIdProvider.get());
        injectOptInAndShowPopCommand(instance, optInAndShowPopCommandProvider.get());
        injectEventTracker(instance, eventTrackerProvider.get());
        injectFeedViewModelFactory(instance, feedViewModelFactoryProvider.get());
    }

    public static void injectPrivacyPolicyManager(
            FeedFragment instance, PrivacyPolicyManager privacyPolicyManager) {
        instance.privacyPolicyManager = privacyPolicyManager;
    }

    /**
     * Qualifier marking the String parameter as the app id binding.
     */
    @AppId
    public static void injectAppId(FeedFragment instance, String appId) {
        instance.appId = appId;
    }

    public static void injectOptInAndShowPopCommand(
            FeedFragment instance, OptInAndShowCommand optInAndShowPopCommand) {
        // The OptInAndShowCommand lands in the fragment's optInCommand field.
        instance.optInCommand = optInAndShowPopCommand;
    }

    public static void injectEventTracker(
            FeedFragment instance, FeedEventTracker eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectFeedViewModelFactory(
            FeedFragment instance, FeedViewModelFactory feedViewModelFactory) {
        // The factory is stored in viewModelFactory, not in a field named after the provider.
        instance.viewModelFactory = feedViewModelFactory;
    }
}
