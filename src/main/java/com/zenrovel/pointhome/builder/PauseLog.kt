/*
 * Builds the onPause log line; invoking it throws ClassCastException unless the context is an
 * Activity.
 */
package com.zenrovel.pointhome.builder

import android.app.Activity
import android.content.Context

internal class PauseLog(private val context: Context) : () -> String {
    override fun invoke(): String = "${(context as Activity).localClassName} :: onPause"
}
