package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

import com.zenvitec.buzzad.benefit.core.io.DataStore

/**
 * The last feed settings the server gave for each unit, kept on the device.
 */
class FeedRemoteConfigCacheDataSource(private val dataStore: DataStore) {
    fun load(unitId: String): String? = dataStore.getString(KEY + unitId)

    fun save(unitId: String, json: String) {
        dataStore.putString(KEY + unitId, json)
    }

    private companion object {
        const val KEY = "feed_remote_config_"
    }
}
