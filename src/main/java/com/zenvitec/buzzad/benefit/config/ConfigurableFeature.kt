package com.zenvitec.buzzad.benefit.config

/**
 * Optional SDK features that a host turns on with a feature config.
 */
enum class ConfigurableFeature {
    EXTAUTH_PROVIDER,
}
