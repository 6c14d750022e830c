/*
 * Builds a FeedRemoteConfigService purely through its constructor. It passes a Context, an app id,
 * a unit id, a FeedRemoteConfigUseCase and an AuthManager, taken from five Dagger providers. get()
 * asks every provider for a value and constructs a new service each time it is called. No fields
 * are injected afterwards.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedRemoteConfigUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedRemoteConfigService_Factory implements Factory<FeedRemoteConfigService> {
    private final Provider<Context> contextProvider;

    /**
     * appIdProvider and unitIdProvider are both String providers, so they are told apart only by
     * position; the parameter order in create(), the constructor and newInstance is what routes
     * each id correctly.
     */
    private final Provider<String> appIdProvider;

    private final Provider<String> unitIdProvider;

    private final Provider<FeedRemoteConfigUseCase> remoteConfigUseCaseProvider;

    private final Provider<AuthManager> authManagerProvider;

    public FeedRemoteConfigService_Factory(
            Provider<Context> contextProvider,
            Provider<String> appIdProvider,
            Provider<String> unitIdProvider,
            Provider<FeedRemoteConfigUseCase> remoteConfigUseCaseProvider,
            Provider<AuthManager> authManagerProvider) {
        this.contextProvider = contextProvider;
        this.appIdProvider = appIdProvider;
        this.unitIdProvider = unitIdProvider;
        this.remoteConfigUseCaseProvider = remoteConfigUseCaseProvider;
        this.authManagerProvider = authManagerProvider;
    }

    @Override
    public FeedRemoteConfigService get() {
        // A new service is built on every call; whether one instance is shared depends on how this
        // factory is scoped where it is bound.
        return newInstance(
                contextProvider.get(),
                appIdProvider.get(),
                unitIdProvider.get(),
                remoteConfigUseCaseProvider.get(),
                authManagerProvider.get());
    }

    public static FeedRemoteConfigService_Factory create(
            Provider<Context> contextProvider,
            Provider<String> appIdProvider,
            Provider<String> unitIdProvider,
            Provider<FeedRemoteConfigUseCase> remoteConfigUseCaseProvider,
            Provider<AuthManager> authManagerProvider) {
        return new FeedRemoteConfigService_Factory(
                contextProvider,
                appIdProvider,
                unitIdProvider,
                remoteConfigUseCaseProvider,
                authManagerProvider);
    }

    public static FeedRemoteConfigService newInstance(
            Context context,
            String appId,
            String unitId,
            FeedRemoteConfigUseCase remoteConfigUseCase,
            AuthManager authManager) {
        return new FeedRemoteConfigService(
                context, appId, unitId, remoteConfigUseCase, authManager);
    }
}
