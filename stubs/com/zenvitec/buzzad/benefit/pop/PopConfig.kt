// Stand-in for the BuzzAd Benefit ad SDK's pop configuration (an ad service, not served).
package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.buzzad.benefit.pop.popicon.SidePosition
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

class PopConfig private constructor(val feedConfig: FeedConfig, val classes: Map<String, Class<*>>) {
    val unitId: String
        get() = feedConfig.unitId

    class Builder(private val feedConfig: FeedConfig) {
        private val classes = HashMap<String, Class<*>>()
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
        fun build() = PopConfig(feedConfig, classes)
    }
}
