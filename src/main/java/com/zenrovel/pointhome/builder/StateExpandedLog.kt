package com.zenrovel.pointhome.builder

/**
 * Fixed log message for the sheet reaching the expanded state.
 */
internal object StateExpandedLog : () -> String {
    override fun invoke(): String = "STATE_EXPANDED"
}
