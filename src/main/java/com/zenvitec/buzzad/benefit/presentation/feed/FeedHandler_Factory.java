/*
 * Builds a FeedHandler in two stages. First it calls a four-argument constructor with a config,
 * unit manager, app id and privacy policy manager. It then sets seven fields through the static
 * setters of FeedHandler_MembersInjector. The constructor and the fields draw from separate
 * providers, so config, unit manager, privacy policy manager and app id are each requested twice
 * per build. get() returns the instance only after every setter has run, while newInstance uses
 * the constructor alone.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedHandler_Factory implements Factory<FeedHandler> {
    /**
     * Feeds the constructor; memberFeedConfigProvider below feeds the feedConfig field, and the
     * two may be bound to the same or different sources.
     */
    private final Provider<FeedConfig> feedConfigProvider;

    private final Provider<UnitManager> unitManagerProvider;

    /**
     * App id for the constructor; the app id field is filled from memberAppIdProvider.
     */
    private final Provider<String> appIdProvider;

    private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

    private final Provider<FeedConfig> memberFeedConfigProvider;

    private final Provider<FeedRemoteConfigService> feedRemoteConfigServiceProvider;

    private final Provider<PrivacyPolicyManager> memberPrivacyPolicyManagerProvider;

    private final Provider<UnitManager> memberUnitManagerProvider;

    private final Provider<String> memberAppIdProvider;

    private final Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;

    private final Provider<TotalRewardUseCase> totalRewardUseCaseProvider;

    public FeedHandler_Factory(
            Provider<FeedConfig> feedConfigProvider,
            Provider<UnitManager> unitManagerProvider,
            Provider<String> appIdProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<FeedConfig> memberFeedConfigProvider,
            Provider<FeedRemoteConfigService> feedRemoteConfigServiceProvider,
            Provider<PrivacyPolicyManager> memberPrivacyPolicyManagerProvider,
            Provider<UnitManager> memberUnitManagerProvider,
            Provider<String> memberAppIdProvider,
            Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
            Provider<TotalRewardUseCase> totalRewardUseCaseProvider) {
        this.feedConfigProvider = feedConfigProvider;
        this.unitManagerProvider = unitManagerProvider;
        this.appIdProvider = appIdProvider;
        this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
        this.memberFeedConfigProvider = memberFeedConfigProvider;
        this.feedRemoteConfigServiceProvider = feedRemoteConfigServiceProvider;
        this.memberPrivacyPolicyManagerProvider = memberPrivacyPolicyManagerProvider;
        this.memberUnitManagerProvider = memberUnitManagerProvider;
        this.memberAppIdProvider = memberAppIdProvider;
        this.feedItemLoaderManagerProvider = feedItemLoaderManagerProvider;
        this.totalRewardUseCaseProvider = totalRewardUseCaseProvider;
    }

    @Override
    public FeedHandler get() {
        // Constructor stage: four providers are asked for values before any field is set.
        FeedHandler instance =
                newInstance(
                        feedConfigProvider.get(),
                        unitManagerProvider.get(),
                        appIdProvider.get(),
                        privacyPolicyManagerProvider.get());
        // The member stage runs after construction, so any field the constructor also set from its
        // own argument is overwritten with the member provider's value.
        FeedHandler_MembersInjector.injectFeedConfig(instance, memberFeedConfigProvider.get());
        FeedHandler_MembersInjector.injectFeedRemoteConfigService(
                instance, feedRemoteConfigServiceProvider.get());
        FeedHandler_MembersInjector.injectPrivacyPolicyManager(
                instance, memberPrivacyPolicyManagerProvider.get());
        FeedHandler_MembersInjector.injectUnitManager(instance, memberUnitManagerProvider.get());
        FeedHandler_MembersInjector.injectAppId(instance, memberAppIdProvider.get());
        FeedHandler_MembersInjector.injectFeedItemLoaderManager(
                instance, feedItemLoaderManagerProvider.get());
        // The reward use case is set last; if an earlier provider throws, the half-filled handler
        // is never returned.
        FeedHandler_MembersInjector.injectTotalRewardUseCase(
                instance, totalRewardUseCaseProvider.get());
        return instance;
    }

    /**
     * Parameter order must match the constructor exactly. The config, unit manager, privacy policy
     * manager and app id providers come in same-typed pairs, so a swap within a pair would still
     * compile but feed the wrong stage.
     */
    public static FeedHandler_Factory create(
            Provider<FeedConfig> feedConfigProvider,
            Provider<UnitManager> unitManagerProvider,
            Provider<String> appIdProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<FeedConfig> memberFeedConfigProvider,
            Provider<FeedRemoteConfigService> feedRemoteConfigServiceProvider,
            Provider<PrivacyPolicyManager> memberPrivacyPolicyManagerProvider,
            Provider<UnitManager> memberUnitManagerProvider,
            Provider<String> memberAppIdProvider,
            Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
            Provider<TotalRewardUseCase> totalRewardUseCaseProvider) {
        return new FeedHandler_Factory(
                feedConfigProvider,
                unitManagerProvider,
                appIdProvider,
                privacyPolicyManagerProvider,
                memberFeedConfigProvider,
                feedRemoteConfigServiceProvider,
                memberPrivacyPolicyManagerProvider,
                memberUnitManagerProvider,
                memberAppIdProvider,
                feedItemLoaderManagerProvider,
                totalRewardUseCaseProvider);
    }

    /**
     * Constructor only: callers using this directly must set the seven member fields themselves,
     * for example through FeedHandler_MembersInjector.
     */
    public static FeedHandler newInstance(
            FeedConfig feedConfig,
            UnitManager unitManager,
            String appId,
            PrivacyPolicyManager privacyPolicyManager) {
        return new FeedHandler(feedConfig, unitManager, appId, privacyPolicyManager);
    }
}
