/*
 * Posts analytics events through ApiLog, and lets four visit-style events through at most once per
 * local calendar day. The class-based sendEvent maps a caller class to an event name and to a flag
 * that is true only when today differs from that event's stored day in PrefRepository.Log. The
 * string-based sendEvent stamps the send time into the params, logs the call, and posts the event
 * only when the flag is set. A successful post calls setLogTime, which records today for that
 * event, so later calls on the same day are skipped. A failed post leaves the stored day
 * unchanged, so the next call tries again.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository.Log
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiLog
import com.zenrovel.sdk.cashbutton.ui.feed.FeedMainFragment
import com.zenrovel.sdk.cashbutton.ui.offerwall.OfferWallMainFragment
import com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop.CashPopFeedHeaderViewAdapter
import org.joda.time.DateTime
import org.json.JSONObject

internal object EventLogger {
    const val NAME = "EventLogger"
    private const val LOG_EVENT_NAME_OFFERWALL = "cb_visit_offerwall"
    private const val LOG_EVENT_NAME_FEED = "cb_visit_feed"
    private const val LOG_EVENT_NAME_POP_FEED = "cb_visit_pop_feed"
    const val LOG_EVENT_NAME_POP_AD_REQ = "cb_pop_ad_request"
    const val LOG_EVENT_NAME_POP_AD_SHOW = "cb_pop_ad_show"
    const val LOG_EVENT_NAME_POP_AD_SUCCESS = "cb_pop_ad_success"
    const val LOG_EVENT_NAME_POP_AD_FAILUER = "cb_pop_ad_failed"
    private const val LOG_EVENT_NAME_NOTIFICATION = "cb_notification_bar_active"

    /**
     * Any class not listed maps to an empty name; isSendEventLog returns false for the same
     * classes, so that empty name is never posted.
     */
    private fun getEventName(className: Class<*>): String {
        return when (className) {
            OfferWallMainFragment::class.java -> LOG_EVENT_NAME_OFFERWALL
            FeedMainFragment::class.java -> LOG_EVENT_NAME_FEED
            CashPopFeedHeaderViewAdapter::class.java -> LOG_EVENT_NAME_POP_FEED
            NotifyHelper::class.java -> LOG_EVENT_NAME_NOTIFICATION
            else -> ""
        }
    }

    private fun isSendEventLog(className: Class<*>): Boolean {
        // The year, month and day digits are read as one Long, so the value matches the stored one
        // only on the same local calendar day.
        val currentTime = DateTime().toString("yyyyMMdd").toLong()
        return when (className) {
            OfferWallMainFragment::class.java -> currentTime != Log.offerWallVisitLogTime
            FeedMainFragment::class.java -> currentTime != Log.feedVisitLogTime
            CashPopFeedHeaderViewAdapter::class.java -> currentTime != Log.popFeedVisitLogTime
            NotifyHelper::class.java -> currentTime != Log.allowNotificationBarLogTime
            else -> false
        }
    }

    /**
     * Event names without a stored day, such as the pop ad events, fall through and record
     * nothing.
     */
    internal fun setLogTime(eventName: String) {
        val currentTime = DateTime().toString("yyyyMMdd").toLong()
        when (eventName) {
            LOG_EVENT_NAME_OFFERWALL -> Log.offerWallVisitLogTime = currentTime
            LOG_EVENT_NAME_NOTIFICATION -> Log.allowNotificationBarLogTime = currentTime
            LOG_EVENT_NAME_FEED -> Log.feedVisitLogTime = currentTime
            LOG_EVENT_NAME_POP_FEED -> Log.popFeedVisitLogTime = currentTime
        }
    }

    /**
     * When the event is skipped, the callback is never invoked; it runs only after a post succeeds
     * or fails.
     */
    fun sendEvent(className: Class<*>, callback: (isComplete: Boolean) -> Unit = {}) {
        sendEvent(getEventName(className), isSendEventLog(className), callback = callback)
    }

    fun sendEvent(
        eventName: String, isSendEventLog: Boolean = true, params: JSONObject = JSONObject(), callback: (isComplete: Boolean) -> Unit = {}
    ) {
        // JSONObject.put changes the caller's object in place; the default argument gives a new
        // object on each call.
        params.put("event_log_time", System.currentTimeMillis())
        LogTracer.i(trace = { "$NAME -> sendEvent -> isSendEventLog: $isSendEventLog, eventName: $eventName, params: $params" })
        if (!isSendEventLog) {
            return
        }
        ApiLog.postLog(eventName, params, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                LogTracer.i(trace = { "$NAME -> sendEvent -> onSuccess" })
                // Only a successful post records the day, which is what stops repeat sends on the
                // same day.
                setLogTime(eventName)
                callback.invoke(true)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i(trace = { "$NAME -> sendEvent -> onFailure -> $failure" })
                callback.invoke(false)
            }
        })
    }
}
