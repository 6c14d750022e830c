package com.zenrovel.pointhome.builder

/**
 * Fixed log message for the sheet reaching the half-expanded state.
 */
internal object StateHalfExpandedLog : () -> String {
    override fun invoke(): String = "STATE_HALF_EXPANDED"
}
