package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * The ads loaded so far, by tab and filter, for the process.
 */
class CacheFeedItemDataSource {
    private val ads = HashMap<String, List<NativeAd>>()

    fun get(key: String): List<NativeAd>? = ads[key]

    fun put(key: String, ads: List<NativeAd>) {
        this.ads[key] = ads
    }
}
