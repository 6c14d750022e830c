package com.zenrovel.pointhome.builder

/**
 * Fixed log message for the sheet reaching the hidden state.
 */
internal object StateHiddenLog : () -> String {
    override fun invoke(): String = "STATE_HIDDEN"
}
