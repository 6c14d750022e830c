/*
 * Sends the daily-active report at most once per calendar day by comparing the stored timestamp
 * with today's date, formatted as yyyy-MM-dd. When they match, the caller resumes at once;
 * otherwise DAUCallback resumes it after the request and saves today's date.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.network.reomte.ApiAdmin
import com.zenrovel.pointhome.repository.PrefRepository
import kotlinx.coroutines.suspendCancellableCoroutine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume

internal object DAUFunction {
    private const val NAME = "TrackDAU"

    private var dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    suspend fun requestDAUSettings() {
        return suspendCancellableCoroutine { continuation ->
            val timeStamp = PrefRepository.AppInfo.timeStamp
            // The date comes from the device clock in the default time zone, so a new day begins
            // at local midnight.
            val currentDate = dateFormat.format(Date())

            LogTracer.s(log = DAUTimeStampMessage(timeStamp))
            // Report at most once per calendar day
            if (timeStamp != currentDate) {
                // DAUCallback stores the date captured here, not the time of the response, so a
                // reply that arrives after midnight still records the earlier day.
                ApiAdmin.postDAU(DAUCallback(currentDate, continuation))
            } else {
                LogTracer.e(log = DAUQuotaExceededMessage)
                continuation.resume(Unit)
            }
        }
    }

}
