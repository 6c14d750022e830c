/*
 * Formats the measured status and navigation bar heights, in pixels, into a debug log line.
 */
package com.zenrovel.pointhome.builder

internal class BarsHeightLog(private val statusBarHeight: Int, private val navigationBarHeight: Int) : () -> String {
    override fun invoke(): String = "getBarsHeight : statusBarHeight : $statusBarHeight, navigationBarHeight : $navigationBarHeight"
}
