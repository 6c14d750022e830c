// Stand-in for the app's Firebase Remote Config helper (Firebase is not served): nothing is
// fetched, and every read returns the default its caller passes.
package app.ui2

import android.app.Activity
import android.content.Context

object RemoteConfigHelper {
    fun fetchRemoteConfig(activity: Activity) {
    }

    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean = defaultValue

    fun getBoolean2(context: Context, key: String, defaultValue: Boolean): Boolean = defaultValue

    fun getLong2(context: Context, key: String, defaultValue: Long): Long = defaultValue
}
