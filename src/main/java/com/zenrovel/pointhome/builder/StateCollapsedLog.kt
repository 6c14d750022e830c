package com.zenrovel.pointhome.builder

/**
 * Fixed log message for the sheet reaching the collapsed state.
 */
internal object StateCollapsedLog : () -> String {
    override fun invoke(): String = "STATE_COLLAPSED"
}
