/*
 * Completes sdkRequestProfile: a failure is logged and thrown at the caller as a PointHomeError,
 * and a success resumes the caller with the profile JSON.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.network.response.ResProfile
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

internal class SdkProfileCallback(private val continuation: Continuation<JSONObject>) : IEnvelopeCallback<ResProfile> {

    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.e(log = SdkProfileFailureMessage(failure))
        continuation.resumeWithException(PointHomeError.of(failure))
    }

    override fun onSuccess(success: ResProfile) {
        // The login value from the response is kept only when the session has none yet, so the
        // first one stored stays and later profile responses never replace it.
        if (PointHomeSDK.sessionData.loginRaw.isEmpty()) {
            PointHomeSDK.sessionData.loginRaw = success.loginRaw
        }
        continuation.resume(success.profileData)
    }

}
