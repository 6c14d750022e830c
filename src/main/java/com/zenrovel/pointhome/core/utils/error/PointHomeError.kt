/*
 * An Exception that carries a numeric code and a type name taken from a PointHomeErrorUnit. The
 * companion builds one from a unit plus optional text, or from an EnvelopeFailure: the failure's
 * server status picks the unit and its server message becomes the appendix.
 */
package com.zenrovel.pointhome.core.utils.error

import com.zenrovel.pointhome.core.network.EnvelopeFailure

class PointHomeError(val errorCode: Int, val errorType: String, errorMessage: String, cause: Throwable? = null) : Exception(errorMessage, cause) {

    internal companion object {

        /**
         * With an empty appendix the message is the unit's message alone; otherwise it is "message
         * : appendix". No cause is attached.
         */
        fun of(errorUnit: PointHomeErrorUnit, appendix: String = ""): PointHomeError {
            return PointHomeError(
                errorCode = errorUnit.code,
                errorType = errorUnit.name,
                errorMessage = if (appendix.isEmpty()) "${errorUnit.message}" else "${errorUnit.message} : $appendix"
            )
        }

        internal fun of(failure: EnvelopeFailure): PointHomeError {
            return when (failure.serverStatus) {
                // 503 is tested before the 400..599 range that also contains it, so maintenance
                // wins. Status 0 gives a network error, and any other value, such as 200, gives a
                // generic exception.
                503 -> of(PointHomeErrorUnit.IN_MAINTENANCE, failure.serverMessage)
                in 400..599 -> of(PointHomeErrorUnit.SERVER_ERROR, failure.serverMessage)
                0 -> of(PointHomeErrorUnit.NETWORK_ERROR, failure.serverMessage)
                else -> of(PointHomeErrorUnit.EXCEPTION, failure.serverMessage)
            }
        }

    }

}
