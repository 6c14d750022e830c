// Stand-in for the BuzzAd Benefit ad SDK's pop analytics (an ad service, not served): events go
// nowhere.
package com.zenvitec.buzzad.benefit.pop.bi

class PopEventTracker(private val popUnitId: String) {
    enum class EventType { FEED_SHOW, PEDOMETER_ENABLE, PEDOMETER_DISABLE, PEDOMETER_CLICK }

    enum class EventName { PEDOMETER, PEDOMETER_MAIN, PEDOMETER_INTRO, TUTORIAL }

    fun trackEvent(type: EventType, name: EventName) = trackEvent(type, name, null)

    fun trackEvent(type: EventType, name: EventName, attributes: Map<String, Any?>?) {}
}
