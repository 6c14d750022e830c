/*
 * Builds the error log text for a failed basic cash request from the failure's raw value, only
 * when invoked.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.network.EnvelopeFailure

internal class ChannelingCoinFailureMessage(private val failure: EnvelopeFailure) : () -> String {

    override fun invoke(): String {
        return "ButtonFunctions -> getC() -> Fail -> ${failure.rawValue}"
    }

}
