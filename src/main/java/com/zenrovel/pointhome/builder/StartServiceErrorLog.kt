package com.zenrovel.pointhome.builder

/**
 * Formats an exception through its toString into the dashboard-open failure log line.
 */
internal class StartServiceErrorLog(private val e: Exception) : () -> String {
    override fun invoke(): String = "dashboardOpen:: Error in startServiceSetup $e"
}
