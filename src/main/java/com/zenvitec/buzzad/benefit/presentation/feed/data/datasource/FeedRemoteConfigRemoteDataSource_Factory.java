package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.s;

/**
 * Dagger factory for FeedRemoteConfigRemoteDataSource. The url and the s instance are taken from
 * their providers on each get(), so every call builds a new data source.
 */
public final class FeedRemoteConfigRemoteDataSource_Factory implements Factory<FeedRemoteConfigRemoteDataSource> {
  private final Provider<String> url;

  private final Provider<s> retrofit;

  public FeedRemoteConfigRemoteDataSource_Factory(Provider<String> url, Provider<s> retrofit) {
    this.url = url;
    this.retrofit = retrofit;
  }

  @Override
  public FeedRemoteConfigRemoteDataSource get() {
    return newInstance(url.get(), retrofit.get());
  }

  public static FeedRemoteConfigRemoteDataSource_Factory create(Provider<String> url,
      Provider<s> retrofit) {
    return new FeedRemoteConfigRemoteDataSource_Factory(url, retrofit);
  }

  /**
   * Builds directly from resolved values, bypassing the providers.
   */
  public static FeedRemoteConfigRemoteDataSource newInstance(String url, s retrofit) {
    return new FeedRemoteConfigRemoteDataSource(url, retrofit);
  }
}
