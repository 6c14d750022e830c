/*
 * Builds FeedViewModelFactory instances for Dagger from nine injected providers. The constructor
 * only stores the providers. Each get() pulls one value from every provider in
 * constructor-argument order and passes them to newInstance, which calls the FeedViewModelFactory
 * constructor directly. The static create method wraps the constructor so a factory can be
 * obtained from providers alone. Callers that already hold the dependencies can use newInstance
 * and skip the providers.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so no dependency is resolved until get() runs. Whether a
 * call yields a shared or a fresh dependency is decided by each provider, not here.
 */
public final class FeedViewModelFactory_Factory implements Factory<FeedViewModelFactory> {
  private final Provider<Context> context;

  private final Provider<FeedConfig> feedConfig;

  private final Provider<AuthManager> authManager;

  private final Provider<PrivacyPolicyUseCase> privacyPolicyUseCase;

  private final Provider<PointManager> pointManager;

  private final Provider<BaseRewardUseCase> baseRewardUseCase;

  private final Provider<FeedItemLoaderManager> feedItemLoaderManager;

  private final Provider<TotalRewardUseCase> totalRewardUseCase;

  private final Provider<FeedRemoteConfigService> feedRemoteConfigService;

  public FeedViewModelFactory_Factory(Provider<Context> context, Provider<FeedConfig> feedConfig,
      Provider<AuthManager> authManager, Provider<PrivacyPolicyUseCase> privacyPolicyUseCase,
      Provider<PointManager> pointManager, Provider<BaseRewardUseCase> baseRewardUseCase,
      Provider<FeedItemLoaderManager> feedItemLoaderManager, Provider<TotalRewardUseCase> totalRewardUseCase,
      Provider<FeedRemoteConfigService> feedRemoteConfigService) {
    this.context = context;
    this.feedConfig = feedConfig;
    this.authManager = authManager;
    this.privacyPolicyUseCase = privacyPolicyUseCase;
    this.pointManager = pointManager;
    this.baseRewardUseCase = baseRewardUseCase;
    this.feedItemLoaderManager = feedItemLoaderManager;
    this.totalRewardUseCase = totalRewardUseCase;
    this.feedRemoteConfigService = feedRemoteConfigService;
  }

  @Override
  public FeedViewModelFactory get() {
    // Every call resolves all nine providers again and builds a new FeedViewModelFactory, because
    // nothing is cached in this class. The providers are read left to right, so if one of them
    // throws, the providers after it are not called.
    return newInstance(context.get(), feedConfig.get(), authManager.get(), privacyPolicyUseCase.get(), pointManager.get(), baseRewardUseCase.get(), feedItemLoaderManager.get(), totalRewardUseCase.get(), feedRemoteConfigService.get());
  }

  public static FeedViewModelFactory_Factory create(Provider<Context> context,
      Provider<FeedConfig> feedConfig, Provider<AuthManager> authManager,
      Provider<PrivacyPolicyUseCase> privacyPolicyUseCase, Provider<PointManager> pointManager,
      Provider<BaseRewardUseCase> baseRewardUseCase, Provider<FeedItemLoaderManager> feedItemLoaderManager,
      Provider<TotalRewardUseCase> totalRewardUseCase,
      Provider<FeedRemoteConfigService> feedRemoteConfigService) {
    // Only stores the providers, so nothing is checked or resolved until the returned factory's
    // get() is called.
    return new FeedViewModelFactory_Factory(context, feedConfig, authManager, privacyPolicyUseCase, pointManager, baseRewardUseCase, feedItemLoaderManager, totalRewardUseCase, feedRemoteConfigService);
  }

  public static FeedViewModelFactory newInstance(Context context, FeedConfig feedConfig,
      AuthManager authManager, PrivacyPolicyUseCase privacyPolicyUseCase, PointManager pointManager,
      BaseRewardUseCase baseRewardUseCase, FeedItemLoaderManager feedItemLoaderManager,
      TotalRewardUseCase totalRewardUseCase, FeedRemoteConfigService feedRemoteConfigService) {
    // Takes ready values and performs no null checks, so a null dependency goes straight into the
    // FeedViewModelFactory constructor.
    return new FeedViewModelFactory(context, feedConfig, authManager, privacyPolicyUseCase, pointManager, baseRewardUseCase, feedItemLoaderManager, totalRewardUseCase, feedRemoteConfigService);
  }
}
