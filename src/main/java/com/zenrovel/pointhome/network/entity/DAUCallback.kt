/*
 * Completes the daily report started by DAUFunction. On success it stores the date string it was
 * given as the timestamp, so later calls on the same day are skipped, and then resumes the caller.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.network.response.ResVoid
import com.zenrovel.pointhome.repository.PrefRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DAUCallback(private val currentDate: String, private val continuation: Continuation<Unit>) : IEnvelopeCallback<ResVoid> {

    override fun onFailure(failure: EnvelopeFailure) {
        // No timestamp is written on failure, so the next requestDAUSettings call on the same day
        // sends the report again.
        continuation.resumeWithException(PointHomeError.of(failure))
    }

    override fun onSuccess(success: ResVoid) {
        PrefRepository.AppInfo.timeStamp = currentDate
        continuation.resume(Unit)
    }

}
