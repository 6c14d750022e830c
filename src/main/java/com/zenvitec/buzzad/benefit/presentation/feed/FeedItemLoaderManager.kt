/*
 * Caches one repository, list-item loader and total-reward use case per FeedConfig, keyed by a
 * string derived from the whole configuration. Each getter returns the stored object for that key
 * or builds and stores it, and the loader and the use case get their repository through
 * getFeedItemRepository, so for one key all three share a repository. reset drops the key from all
 * three maps, and the companion keeps one lazily created manager.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.util.Base64
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.CacheFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.RemoteFeedItemDataSource
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedItemRepositoryImpl
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.repository.FeedItemRepository
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

class FeedItemLoaderManager private constructor(private val unitManager: UnitManager) {
	private val listItemLoaders: MutableMap<String, FeedListItemLoader> = HashMap()

	private val repositories: MutableMap<String, FeedItemRepository> = HashMap()

	private val totalRewardUseCases: MutableMap<String, TotalRewardUseCase> = HashMap()

	/**
	 * Later calls with an equal configuration reuse this repository, including its in-memory cache
	 * source.
	 */
	fun getFeedItemRepository(feedConfig: FeedConfig): FeedItemRepository {
		val cacheKey = buildCacheKey(feedConfig)
		var repository = repositories[cacheKey]
		if (repository == null) {
			val cacheDataSource = CacheFeedItemDataSource()
			val remoteDataSource = RemoteFeedItemDataSource(feedConfig, unitManager)
			repository = FeedItemRepositoryImpl(cacheDataSource, remoteDataSource)
			repositories[cacheKey] = repository
		}
		return repository
	}

	fun getFeedListItemLoader(feedConfig: FeedConfig): FeedListItemLoader {
		val cacheKey = buildCacheKey(feedConfig)
		var listItemLoader = listItemLoaders[cacheKey]
		if (listItemLoader == null) {
			listItemLoader = FeedListItemLoader(getFeedItemRepository(feedConfig))
			listItemLoaders[cacheKey] = listItemLoader
		}
		return listItemLoader
	}

	fun getTotalRewardUseCase(feedConfig: FeedConfig): TotalRewardUseCase {
		val cacheKey = buildCacheKey(feedConfig)
		var totalRewardUseCase = totalRewardUseCases[cacheKey]
		if (totalRewardUseCase == null) {
			// The loader looks the repository up each time loadRepository is called rather than
			// capturing one, so after reset it receives a newly built repository instead of the
			// discarded one.
			val loader: TotalRewardUseCase.FeedItemRepositoryLoader = object : TotalRewardUseCase.FeedItemRepositoryLoader {
				override fun loadRepository(): FeedItemRepository {
					return getFeedItemRepository(feedConfig)
				}
			}
			totalRewardUseCase = TotalRewardUseCase(loader)
			totalRewardUseCases[cacheKey] = totalRewardUseCase
		}
		return totalRewardUseCase
	}

	fun reset(feedConfig: FeedConfig) {
		val cacheKey = buildCacheKey(feedConfig)
		listItemLoaders.remove(cacheKey)
		repositories.remove(cacheKey)
		totalRewardUseCases.remove(cacheKey)
	}

	/**
	 * [FeedConfig]의 값들을 모두 사용하여 캐시 데이터를 찾는 Key값을 만듬
	 */
	private fun buildCacheKey(feedConfig: FeedConfig): String {
		try {
			// Java-serializes the configuration and Base64-encodes the bytes, so configurations
			// with identical serialized fields share a key; the return inside use exits
			// buildCacheKey directly.
			ByteArrayOutputStream().use { baos ->
				return ObjectOutputStream(baos).use { objectStream ->
					objectStream.writeObject(feedConfig)
					Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
				}
			}
		} catch (exception: Exception) {
			// If serialization throws, for example on a non-Serializable field, the key falls back
			// to the hash code as a decimal string.
			return feedConfig.hashCode().toString()
		}
	}

	companion object {
		private var instance: FeedItemLoaderManager? = null

		/**
		 * The unitManager argument is used only on the first call; later calls return the existing
		 * manager whatever they pass.
		 */
		fun getInstance(unitManager: UnitManager): FeedItemLoaderManager {
			if (instance == null) {
				instance = FeedItemLoaderManager(unitManager)
			}
			return instance!!
		}

		fun reset(feedConfig: FeedConfig) {
			instance?.reset(feedConfig)
		}
	}
}
