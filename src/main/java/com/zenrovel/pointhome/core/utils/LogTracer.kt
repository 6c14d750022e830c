package com.zenrovel.pointhome.core.utils

import android.util.Log

/**
 * The message is built only when the line is written. A null tag falls back to "PointHome".
 */
internal object LogTracer {

    private const val TAG = "PointHome"

    fun d(tag: String? = null, log: () -> String) {
        Log.d(tag ?: TAG, log())
    }

    fun e(tag: String? = null, log: () -> String) {
        Log.e(tag ?: TAG, log())
    }

    fun i(tag: String? = null, log: () -> String) {
        Log.i(tag ?: TAG, log())
    }

    fun w(tag: String? = null, log: () -> String) {
        Log.w(tag ?: TAG, log())
    }

    /**
     * Traces of the server exchange, written at the verbose level.
     */
    fun s(tag: String? = null, log: () -> String) {
        Log.v(tag ?: TAG, log())
    }
}
