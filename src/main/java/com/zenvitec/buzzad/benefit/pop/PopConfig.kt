/*
 * Holds a pop's feed config, a map of host classes keyed by part name, and an optional pedometer
 * config. Because the constructor is private, instances come only from Builder.build. unitId and
 * launcher are read through the feed config on each access rather than stored.
 */
package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig
import com.zenvitec.buzzad.benefit.pop.popicon.SidePosition
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * The pop's settings: its feed, the host's classes for its parts, and its pedometer.
 */
class PopConfig private constructor(
    private val feedConfig: FeedConfig,
    val classes: Map<String, Class<*>>,
    val pedometerConfig: PedometerConfig?,
) {
    val unitId: String
        get() = feedConfig.unitId

    /** Opens the pop's ad pages: the feed's launcher, or the SDK's. */
    val launcher: Launcher
        get() = feedConfig.launcher ?: Launcher.DEFAULT

    fun getFeedConfig(): FeedConfig = feedConfig

    class Builder(private val feedConfig: FeedConfig) {
        /**
         * Each class setter writes under a fixed key, so calling the same setter twice keeps only
         * the last class.
         */
        private val classes = HashMap<String, Class<*>>()
        /**
         * Stays null unless pedometerConfig is called; building a PedometerComponent from such a
         * PopConfig then fails with an IllegalStateException.
         */
        private var pedometerConfig: PedometerConfig? = null
        var sidePosition: SidePosition? = null
            private set
        var previewIntervalInMillis = 0L
            private set
        var popNotificationConfig: PopNotificationConfig? = null
            private set

        fun initialSidePosition(sidePosition: SidePosition) = apply { this.sidePosition = sidePosition }
        fun previewIntervalInMillis(millis: Long) = apply { this.previewIntervalInMillis = millis }
        fun popAdMessageViewClass(c: Class<*>) = apply { classes["popAdMessageView"] = c }
        fun controlService(c: Class<*>) = apply { classes["controlService"] = c }
        fun popNotificationConfig(config: PopNotificationConfig) = apply { this.popNotificationConfig = config }
        fun popUtilityLayoutHandlerClass(c: Class<*>) = apply { classes["popUtilityLayoutHandler"] = c }

        /** The pop's pedometer; without it the pop has none. */
        fun pedometerConfig(config: PedometerConfig) = apply { pedometerConfig = config }

        fun build() = PopConfig(feedConfig, classes, pedometerConfig)
    }
}
