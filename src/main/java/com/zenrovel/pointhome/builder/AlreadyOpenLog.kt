/*
 * Builds the warning logged when the dashboard is asked to open while already expanded.
 */
package com.zenrovel.pointhome.builder

internal object AlreadyOpenLog : () -> String {
    override fun invoke(): String = "dashboardOpen(): already DashBoard Open"
}
