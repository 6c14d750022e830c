/*
 * Fixed error log text used when today's report was already sent.
 */
package com.zenrovel.pointhome.network.entity

internal object DAUQuotaExceededMessage : () -> String {

    override fun invoke(): String {
        return "requestDAUSettings NOT CAll. Exceeded call quota for today."
    }

}
