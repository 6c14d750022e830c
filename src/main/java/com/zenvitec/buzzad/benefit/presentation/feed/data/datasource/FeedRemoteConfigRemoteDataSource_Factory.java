package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for FeedRemoteConfigRemoteDataSource. The url and the Retrofit instance are taken from
 * their providers on each get(), so every call builds a new data source.
 */
public final class FeedRemoteConfigRemoteDataSource_Factory implements Factory<FeedRemoteConfigRemoteDataSource> {
  private final Provider<String> url;

  private final Provider<Retrofit> retrofit;

  public FeedRemoteConfigRemoteDataSource_Factory(Provider<String> url, Provider<Retrofit> retrofit) {
    this.url = url;
    this.retrofit = retrofit;
  }

  @Override
  public FeedRemoteConfigRemoteDataSource get() {
    return newInstance(url.get(), retrofit.get());
  }

  public static FeedRemoteConfigRemoteDataSource_Factory create(Provider<String> url,
      Provider<Retrofit> retrofit) {
    return new FeedRemoteConfigRemoteDataSource_Factory(url, retrofit);
  }

  /**
   * Builds directly from resolved values, bypassing the providers.
   */
  public static FeedRemoteConfigRemoteDataSource newInstance(String url, Retrofit retrofit) {
    return new FeedRemoteConfigRemoteDataSource(url, retrofit);
  }
}
