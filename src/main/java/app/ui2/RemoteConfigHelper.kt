/*
 * fetchRemoteConfig starts a fetch-and-activate and only logs a failure. The getters read whatever
 * is active at the moment of the call through read, so values fetched later show up only in later
 * reads.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

/**
 * The app's settings from Firebase Remote Config. A read gives the value last fetched and
 * activated for its key, and the caller's default while there is none.
 */
object RemoteConfigHelper {
    fun fetchRemoteConfig(activity: Activity) {
        // The listener is registered with the activity, so Play services drop it when that
        // activity stops.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(activity) { task ->
            if (!task.isSuccessful) {
                logError("$this:FetchRemoteConfig:${task.exception?.message}")
            }
        }
    }

    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        read(key, defaultValue) { it.asBoolean() }

    fun getBoolean2(context: Context, key: String, defaultValue: Boolean): Boolean =
        read(key, defaultValue) { it.asBoolean() }

    fun getLong2(context: Context, key: String, defaultValue: Long): Long =
        read(key, defaultValue) { it.asLong() }

    private fun <T> read(key: String, defaultValue: T, convert: (FirebaseRemoteConfigValue) -> T): T {
        try {
            val value = FirebaseRemoteConfig.getInstance().getValue(key)
            // Only values whose source is remote are converted. In-app defaults and the static
            // fallback both yield the caller's defaultValue, as does a conversion that throws,
            // which is logged. For example, getLong2(context, key, 5) gives 5 until a remote value
            // has been activated.
            if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
                return convert(value)
            }
        } catch (e: Exception) {
            logError("$this:Read:$key:${e.message}")
        }
        return defaultValue
    }
}
