/*
 * Puts an exception's message into the log line for a failed sheet setup.
 */
package com.zenrovel.pointhome.builder

internal class InitErrorLog(private val e: Exception) : () -> String {
    override fun invoke(): String = "Error in initializeBottomSheetBehavior: ${e.message}"
}
