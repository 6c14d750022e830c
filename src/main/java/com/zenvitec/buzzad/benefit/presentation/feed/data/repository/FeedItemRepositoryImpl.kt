/*
 * Serves each tab and filter's ads from an in-memory cache and falls back to the remote source.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.repository

import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.CacheFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.RemoteFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import io.reactivex.Single

/**
 * Loads each tab and filter's ads once and then answers from the cache.
 */
class FeedItemRepositoryImpl(
    private val cacheDataSource: CacheFeedItemDataSource,
    private val remoteDataSource: RemoteFeedItemDataSource,
) : FeedItemRepository {
    override fun getAds(tabIndex: Int, filter: String?): Single<List<NativeAd>> {
        // Example: tab 1 with a null filter gives the key "1:null".
        val key = "$tabIndex:$filter"
        // Only a successful load is stored, so a failed tab is fetched again next time. Two calls
        // made before the first load returns both go to the network.
        return cacheDataSource.get(key)?.let { Single.just(it) }
            ?: remoteDataSource.load(tabIndex, filter).doOnSuccess { cacheDataSource.put(key, it) }
    }
}
