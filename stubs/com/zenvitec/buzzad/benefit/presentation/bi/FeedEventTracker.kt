// Stand-in for the BuzzAd Benefit ad SDK's feed analytics (an ad service, not served): events go
// nowhere.
package com.zenvitec.buzzad.benefit.presentation.bi

/**
 * Each shorter overload calls the four-argument trackEvent, passing an empty attribute map and a
 * null session id.
 */
class FeedEventTracker(private val userId: String) {
    enum class EventType { FEED, FEED_CREATE, FEED_SHOW, FEED_CLICK, FEED_DESTROY, SHOW }

    enum class EventName { FIRST_OPEN, STAY_DURATION, SESSION, SHOW, TAB_AD, TAB_SHOPPING, FAB, PROFILE_BANNER, ROULETTE }

    enum class EventAttributeKey { UNIT_ID, DURATION, VISIBILITY, ENTRY_POINT, ENTRY_POINT_UNIT_ID, ENTRY_POINT_SESSION_ID }

    fun trackEvent(type: EventType, name: EventName) = trackEvent(type, name, emptyMap(), null)

    fun trackEvent(type: EventType, name: EventName, attributes: Map<String, Any?>) = trackEvent(type, name, attributes, null)

    fun trackEvent(type: EventType, name: EventName, sessionId: String?) = trackEvent(type, name, emptyMap(), sessionId)

    fun trackEvent(type: EventType, name: EventName, attributes: Map<String, Any?>, sessionId: String?) {}
}
