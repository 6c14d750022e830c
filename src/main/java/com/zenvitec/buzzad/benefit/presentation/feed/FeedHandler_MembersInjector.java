/*
 * Sets seven fields of an existing FeedHandler from Dagger providers: its config, remote config
 * service, privacy policy manager, unit manager, app id, item loader manager and reward use case.
 * injectMembers fetches one value per provider in that order and passes each to a static setter
 * that assigns the field directly. FeedHandler_Factory calls these same static setters one by one
 * after running the FeedHandler constructor, so changing a setter changes both paths.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedHandler_MembersInjector implements MembersInjector<FeedHandler> {
    private final Provider<FeedConfig> feedConfigProvider;

    private final Provider<FeedRemoteConfigService> feedRemoteConfigServiceProvider;

    private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

    private final Provider<UnitManager> unitManagerProvider;

    private final Provider<String> appIdProvider;

    private final Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;

    private final Provider<TotalRewardUseCase> totalRewardUseCaseProvider;

    /**
     * Only stores the providers; nothing is requested until injectMembers runs.
     */
    public FeedHandler_MembersInjector(
            Provider<FeedConfig> feedConfigProvider,
            Provider<FeedRemoteConfigService> feedRemoteConfigServiceProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<UnitManager> unitManagerProvider,
            Provider<String> appIdProvider,
            Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
            Provider<TotalRewardUseCase> totalRewardUseCaseProvider) {
        this.feedConfigProvider = feedConfigProvider;
        this.feedRemoteConfigServiceProvider = feedRemoteConfigServiceProvider;
        this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
        this.unitManagerProvider = unitManagerProvider;
        this.appIdProvider = appIdProvider;
        this.feedItemLoaderManagerProvider = feedItemLoaderManagerProvider;
        this.totalRewardUseCaseProvider = totalRewardUseCaseProvider;
    }

    public static MembersInjector<FeedHandler> create(
            Provider<FeedConfig> feedConfigProvider,
            Provider<FeedRemoteConfigService> feedRemoteConfigServiceProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<UnitManager> unitManagerProvider,
            Provider<String> appIdProvider,
            Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider,
            Provider<TotalRewardUseCase> totalRewardUseCaseProvider) {
        return new FeedHandler_MembersInjector(
                feedConfigProvider,
                feedRemoteConfigServiceProvider,
                privacyPolicyManagerProvider,
                unitManagerProvider,
                appIdProvider,
                feedItemLoaderManagerProvider,
                totalRewardUseCaseProvider);
    }

    @Override
    public void injectMembers(FeedHandler instance) {
        // Order follows the field declarations; a provider that throws leaves later fields as they
        // were, and fields set before it are not undone.
        injectFeedConfig(instance, feedConfigProvider.get());
        injectFeedRemoteConfigService(instance, feedRemoteConfigServiceProvider.get());
        injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
        injectUnitManager(instance, unitManagerProvider.get());
        injectAppId(instance, appIdProvider.get());
        injectFeedItemLoaderManager(instance, feedItemLoaderManagerProvider.get());
        injectTotalRewardUseCase(instance, totalRewardUseCaseProvider.get());
    }

    public static void injectFeedConfig(FeedHandler instance, FeedConfig feedConfig) {
        // Direct assignment, so FeedHandler's feedConfig must be reachable from this package; the
        // same holds for each setter below.
        instance.feedConfig = feedConfig;
    }

    public static void injectFeedRemoteConfigService(
            FeedHandler instance, FeedRemoteConfigService feedRemoteConfigService) {
        instance.feedRemoteConfigService = feedRemoteConfigService;
    }

    public static void injectPrivacyPolicyManager(
            FeedHandler instance, PrivacyPolicyManager privacyPolicyManager) {
        instance.privacyPolicyManager = privacyPolicyManager;
    }

    public static void injectUnitManager(FeedHandler instance, UnitManager unitManager) {
        instance.unitManager = unitManager;
    }

    /**
     * Qualifier telling the injector which String binding supplies the app id.
     */
    @AppId
    public static void injectAppId(FeedHandler instance, String appId) {
        instance.appId = appId;
    }

    public static void injectFeedItemLoaderManager(
            FeedHandler instance, FeedItemLoaderManager feedItemLoaderManager) {
        instance.feedItemLoaderManager = feedItemLoaderManager;
    }

    public static void injectTotalRewardUseCase(
            FeedHandler instance, TotalRewardUseCase totalRewardUseCase) {
        // Last field set by injectMembers; FeedHandler_Factory also calls this setter last.
        instance.totalRewardUseCase = totalRewardUseCase;
    }
}
