/*
 * Completes requestAppSettings. On success it copies four settings fields into
 * PointHomeSDK.serviceData, logs the response and resumes the caller; on failure it logs and
 * resumes the caller with a PointHomeError, leaving serviceData untouched.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.network.response.ResSettings
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SettingsCallback(private val continuation: Continuation<Unit>) : IEnvelopeCallback<ResSettings> {

    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.e(log = AppDataStoreFailureMessage(failure))
        continuation.resumeWithException(PointHomeError.of(failure))
    }

    override fun onSuccess(success: ResSettings) {
        // Without settingData, the serviceData fields keep their current values and the call still
        // succeeds. With it, all four fields are overwritten, each read by its key with the
        // per-key second argument passed to toStringValue.
        success.settingData?.let { settingData ->
            PointHomeSDK.serviceData.osType = settingData.toStringValue("osType", "android")
            PointHomeSDK.serviceData.startPage = settingData.toStringValue("startPage", "")
            PointHomeSDK.serviceData.renderType = settingData.toStringValue("renderType", "cashbutton")
            PointHomeSDK.serviceData.serviceType = settingData.toStringValue("serviceType", "cashbutton")
        }
        LogTracer.i(log = SettingsSuccessMessage(success))
        continuation.resume(Unit)
    }

}
