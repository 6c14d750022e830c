/*
 * Connects the getCashBasic callback to the coroutine suspended in getCoinWithChanneling, logging
 * each outcome before resuming it.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.network.response.ResAbleCoin
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ChannelingCoinCallback(private val continuation: Continuation<ResAbleCoin>) : IEnvelopeCallback<ResAbleCoin> {

    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.e(log = ChannelingCoinFailureMessage(failure))
        // The failure is turned into a PointHomeError by its server status and thrown at the
        // suspended caller. A continuation may be resumed only once, so each path resumes it
        // exactly once.
        continuation.resumeWithException(PointHomeError.of(failure))
    }

    override fun onSuccess(success: ResAbleCoin) {
        LogTracer.i(log = ChannelingCoinSuccessMessage(success))
        continuation.resume(success)
    }

}
