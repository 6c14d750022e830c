/*
 * Parses a feed settings JSON object into its tab names and filter names, reading each array
 * element as a string.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.data.mapper

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig

/**
 * Reads feed settings from their JSON; a missing list is empty.
 */
class FeedRemoteConfigMapper {
    fun map(json: String): FeedRemoteConfig {
        // Throws when the text isn't a JSON object.
        val root = JsonParser.parseString(json).asJsonObject
        return FeedRemoteConfig(root.strings("tab_names"), root.strings("filter_names"))
    }

    /**
     * An absent key yields an empty list.
     */
    private fun JsonObject.strings(key: String): List<String> = getAsJsonArray(key)?.map { it.asString } ?: emptyList()
}
