/*
 * Sends events to Firebase Analytics by two routes, which differ in where the instance comes from
 * and which parameter they set.
 */
package app.ui2

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the app's events to Firebase Analytics. MainActivity hands in the analytics instance;
 * logEventWithContentType logs nothing before that.
 */
object AnalyticsLogger {
    private var analytics: FirebaseAnalytics? = null

    fun setAnalytics(analytics: FirebaseAnalytics?) {
        this.analytics = analytics
    }

    /**
     * Needs no setup. It fetches the instance from the given context on each call and puts value
     * under ITEM_NAME.
     */
    fun logEvent(context: Context, event: String, value: String) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, value)
            })
        } catch (e: Exception) {
            logError("$this:logEvent:${e.message}")
        }
    }

    /**
     * Uses only the stored instance and puts contentType under CONTENT_TYPE. While that instance
     * is null, ?. skips the call and nothing is logged or reported.
     */
    fun logEventWithContentType(event: String, contentType: String) {
        try {
            analytics?.logEvent(event, Bundle().apply {
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
            })
        } catch (e: Exception) {
            logError("$this:logEventWithContentType:${e.message}")
        }
    }
}
