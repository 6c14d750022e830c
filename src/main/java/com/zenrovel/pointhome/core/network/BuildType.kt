package com.zenrovel.pointhome.core.network

/**
 * Names of the manifest meta-data the SDK reads.
 */
internal enum class BuildType(val value: String) {
    CONFIG_ENVIRONMENT("pointhome_environment")
}
