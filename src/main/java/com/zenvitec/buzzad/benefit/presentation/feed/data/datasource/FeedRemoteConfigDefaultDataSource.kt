package com.zenvitec.buzzad.benefit.presentation.feed.data.datasource

/**
 * The feed settings the SDK ships with: an ads tab and a shopping tab, no filters.
 */
class FeedRemoteConfigDefaultDataSource {
    fun load(): String = """{"tab_names":["Ads","Shopping"],"filter_names":[]}"""
}
