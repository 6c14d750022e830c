package com.zenrovel.pointhome.core.network

internal enum class BehaviorEnvironmentType(val value: String) {
    LIVE("live");

    companion object {
        /**
         * Exact match; null when nothing matches.
         */
        fun from(value: String): BehaviorEnvironmentType? = values().find { it.value == value }
    }
}
