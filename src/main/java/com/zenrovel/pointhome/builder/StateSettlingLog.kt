package com.zenrovel.pointhome.builder

/**
 * Fixed log message for the sheet entering the settling state.
 */
internal object StateSettlingLog : () -> String {
    override fun invoke(): String = "STATE_SETTLING"
}
