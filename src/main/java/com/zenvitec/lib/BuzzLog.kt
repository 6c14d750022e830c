/*
 * Sends debug, warning and error messages to Android's Log under the caller's tag. The error forms
 * can attach a throwable, whose own message serves as the text when none is given.
 */
package com.zenvitec.lib

import android.util.Log

/**
 * The SDKs' log.
 */
object BuzzLog {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }

    @JvmStatic
    fun e(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }
}
