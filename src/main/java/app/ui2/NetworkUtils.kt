/*
 * Reports whether the device currently has an active network. It caches the ConnectivityManager in
 * the singleton on first use. From Android Q it checks that the active network has capabilities,
 * and earlier it uses the deprecated NetworkInfo state. Any exception makes the result false.
 */
package app.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

internal object NetworkUtils {
    private var connectivityManager: ConnectivityManager? = null
    fun isOnline(context: Context): Boolean {
        var online = false
        try {
            if (connectivityManager == null) {
                // Fetched from the first context passed in and reused afterwards, and later
                // contexts are not used for it.
                connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val cm = connectivityManager
                if (cm != null) {
                    // True whenever the system reports capabilities for the active network; no
                    // particular capability is checked.
                    online = cm.getNetworkCapabilities(
                        cm.activeNetwork
                    ) != null
                }
            } else {
                val info = connectivityManager?.activeNetworkInfo
                // Counts a network that is still connecting as online.
                online = info != null && info.isConnectedOrConnecting
            }
        } catch (e: Exception) {
            logError("$this:CheckNetwork:" + e.message)
        }
        return online
    }
}
