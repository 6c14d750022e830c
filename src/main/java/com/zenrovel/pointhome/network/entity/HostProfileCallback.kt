/*
 * Hands a profile response to two plain lambdas for host callers. Success passes on only the
 * profile JSON; failure passes the raw EnvelopeFailure without logging or turning it into a
 * PointHomeError.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.network.response.ResProfile
import org.json.JSONObject

internal class HostProfileCallback(private val success: (JSONObject) -> (Unit), private val fail: (EnvelopeFailure) -> (Unit)) : IEnvelopeCallback<ResProfile> {

    override fun onFailure(failure: EnvelopeFailure) {
        fail(failure)
    }

    override fun onSuccess(success: ResProfile) {
        // The parameter named success shadows the lambda property, so this. is needed to call the
        // lambda.
        this.success(success.profileData)
    }

}
