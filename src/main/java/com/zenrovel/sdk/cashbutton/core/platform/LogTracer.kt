/*
 * Sends SDK log lines to android.util.Log only when the developer or logging flag in
 * CashButtonConfig is set. Each level method takes the message as a lambda and uses the tag
 * "CashButton" when no tag is given.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.util.Log

import com.zenrovel.sdk.cashbutton.CashButtonConfig

internal object LogTracer {

    /**
     * This is read once, when the object is first used, so changing either config flag afterwards
     * does not turn logging on or off.
     */
    internal val logWritable = (CashButtonConfig.appDeveloper || CashButtonConfig.appLogging)

    /**
     * The message lambda runs only when logging is enabled, so building the string costs nothing
     * when logging is off.
     */
    internal fun d(tag: String? = null, trace: () -> String) {
        if (this.logWritable) {
            Log.d(tag ?: "CashButton", trace.invoke())
        }
    }

    internal fun e(tag: String? = null, trace: () -> String) {
        if (this.logWritable) {
            Log.e(tag ?: "CashButton", trace.invoke())
        }
    }

    internal fun i(tag: String? = null, trace: () -> String) {
        if (this.logWritable) {
            Log.i(tag ?: "CashButton", trace.invoke())
        }
    }

    internal fun v(tag: String? = null, trace: () -> String) {
        if (this.logWritable) {
            Log.v(tag ?: "CashButton", trace.invoke())
        }
    }

    internal fun w(tag: String? = null, trace: () -> String) {
        if (this.logWritable) {
            Log.w(tag ?: "CashButton", trace.invoke())
        }
    }

}
