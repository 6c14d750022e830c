package com.zenrovel.pointhome.core.utils.error

/**
 * The codes are the ones the coin button picks its state icon by.
 */
enum class PointHomeErrorUnit(val code: Int, val message: String) {
    EXCEPTION(1000, "An unexpected error occurred"),
    SERVER_ERROR(5000, "The server answered with an error"),
    IN_MAINTENANCE(5003, "The service is under maintenance"),
    NETWORK_ERROR(9002, "The network is not connected"),
}
