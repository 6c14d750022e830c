package com.zenvitec.buzzad.benefit.presentation.feed.data.repository

import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigCacheDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigDefaultDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigRemoteDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.mapper.FeedRemoteConfigMapper
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import io.reactivex.Single

/**
 * The unit's feed settings from the server, kept for later; when the server can't be reached, the
 * ones kept last, or else the SDK's defaults.
 */
class FeedRemoteConfigRepositoryImpl(
    private val unitId: String,
    private val cacheDataSource: FeedRemoteConfigCacheDataSource,
    private val remoteDataSource: FeedRemoteConfigRemoteDataSource,
    private val defaultDataSource: FeedRemoteConfigDefaultDataSource,
    private val mapper: FeedRemoteConfigMapper,
) {
    fun load(): Single<FeedRemoteConfig> = remoteDataSource.fetch()
        .doOnSuccess { cacheDataSource.save(unitId, it) }
        .onErrorReturn { cacheDataSource.load(unitId) ?: defaultDataSource.load() }
        .map(mapper::map)
}
