/*
 * Hands the settings load straight to the repository, which falls back to kept or default settings
 * when the server fails.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain

import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedRemoteConfigRepositoryImpl
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import io.reactivex.Single

class FeedRemoteConfigUseCase(private val repository: FeedRemoteConfigRepositoryImpl) {
    fun load(): Single<FeedRemoteConfig> = repository.load()
}
