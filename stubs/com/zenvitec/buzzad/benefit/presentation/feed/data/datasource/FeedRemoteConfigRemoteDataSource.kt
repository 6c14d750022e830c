// Stand-in for the BuzzAd Benefit ad SDK's feed settings server (an ad service, not served): it
// can't be reached, so the feed falls back to its cached or default settings.
package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.network.ApiException
import io.reactivex.Single
import retrofit2.Retrofit

class FeedRemoteConfigRemoteDataSource(private val unitId: String, private val retrofit: Retrofit) {
    /** The unit's feed settings as JSON. */
    fun fetch(): Single<String> = Single.error(ApiException(ApiException.ErrorType.NETWORK))
}
