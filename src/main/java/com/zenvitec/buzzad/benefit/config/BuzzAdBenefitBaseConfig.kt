package com.zenvitec.buzzad.benefit.config

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * The host's SDK configuration, looked up by unit.
 */
class BuzzAdBenefitBaseConfig(private val config: BuzzAdBenefitConfig) {
    private val unitConfigs: List<Any>
        get() = listOfNotNull(config.defaultFeedConfig, config.popConfig, config.popConfig?.getFeedConfig())

    /**
     * The config of the given type for the unit, or null when the host configured none.
     */
    fun <T> getUnitConfig(unitId: String, configClass: Class<T>): T? = unitConfigs
        .filter { configClass.isInstance(it) }
        .firstOrNull { (it as? FeedConfig)?.unitId == unitId || (it as? PopConfig)?.unitId == unitId }
        ?.let { configClass.cast(it) }

    /**
     * The host's config for an optional feature; this SDK's configuration holds none.
     */
    fun <T> getFeatureConfig(feature: ConfigurableFeature, configClass: Class<T>): T? = null
}
