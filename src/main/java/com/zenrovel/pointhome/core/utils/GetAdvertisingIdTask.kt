/*
 * Fetches the device advertising ID through the Play services client on an IO thread.
 */
package com.zenrovel.pointhome.core.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object GetAdvertisingIdTask {

    internal suspend fun getAdvertisingId(appContext: Context): String {
        return withContext(Dispatchers.IO) {
            // zero id is returned when tracking is limited or the lookup fails
            var advertisingId = "00000000-0000-0000-0000-000000000000"
            try {
                AdvertisingIdClient.getAdvertisingIdInfo(appContext).also {
                    // The ID is read only when the user has not limited ad tracking. A null ID
                    // also keeps the fallback.
                    if (!it.isLimitAdTrackingEnabled) {
                        advertisingId = it.id ?: "00000000-0000-0000-0000-000000000000"
                    }
                }
            } catch (e: Exception) {
                // Exceptions are logged and swallowed, so callers always get a string and never
                // see the failure.
                LogTracer.e { "GetAdvertisingIdTask -> getAdvertisingId -> exception: ${e.message}" }
            }
            return@withContext advertisingId
        }
    }
}
