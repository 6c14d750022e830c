// Stand-in for the app's Firebase Analytics logger (Firebase is not served): it keeps the
// analytics handle it is given and logs nothing.
package app.ui2

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {
    private var analytics: FirebaseAnalytics? = null

    fun setAnalytics(analytics: FirebaseAnalytics?) {
        this.analytics = analytics
    }

    fun logEvent(context: Context, event: String, value: String) {
    }

    fun logEventWithContentType(event: String, contentType: String) {
    }
}
