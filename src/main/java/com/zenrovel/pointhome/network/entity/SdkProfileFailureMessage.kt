/*
 * Builds the error log text for a failed SDK profile request from the failure's raw value, when
 * invoked.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.network.EnvelopeFailure

internal class SdkProfileFailureMessage(private val failure: EnvelopeFailure) : () -> String {

    override fun invoke(): String {
        return "ProfileFunctions -> sdkRequestProfile() -> Fail -> ${failure.rawValue}"
    }

}
