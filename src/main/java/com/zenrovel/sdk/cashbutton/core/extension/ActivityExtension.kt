/*
 * Wraps everyday Activity chores as extension functions: snackbars on the window's root view, a
 * liveness check, launches with an optional transition or finish, typed intent-extra reads, and
 * the battery-optimization exemption prompt. Nothing is kept between calls.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import androidx.annotation.StringRes
import com.google.android.material.snackbar.BaseTransientBottomBar

fun Activity.showSnackBar(
    @StringRes messageResID: Int,
    duration: Int = BaseTransientBottomBar.LENGTH_SHORT,
    callback: () -> Unit = {}
) {
    // Resolves the resource to text first, so both overloads share the String path.
    showSnackBar(this.getString(messageResID), duration, callback)
}

fun Activity.showSnackBar(
    message: String,
    duration: Int = BaseTransientBottomBar.LENGTH_SHORT,
    callback: () -> Unit = {}
) {
    window.decorView.showSnackBar(message, duration, callback)
}


fun Activity?.isAlive(): Boolean {
    // The receiver is nullable: this returns true only when the activity exists and has not begun
    // finishing.
    return !(this == null || this.isFinishing)
}

fun Activity.start(
    intent: Intent,
    transitionAnim: Pair<Int, Int>? = null,
    finishAfter: Boolean = false,
    bundle: Bundle? = null
) {
    startActivity(intent, bundle)
    // Must come after startActivity to apply to this launch; the pair is (enter animation, exit
    // animation).
    transitionAnim?.let { overridePendingTransition(it.first, it.second) }
    if (finishAfter) {
        finish()
    }
}

fun Activity.startResult(
    intent: Intent,
    requestCode: Int,
    transitionAnim: Pair<Int, Int>? = null,
    bundle: Bundle? = null
) {
    startActivityForResult(intent, requestCode, bundle)
    transitionAnim?.let { overridePendingTransition(it.first, it.second) }
}

/**
 * Bundle.getBoolean returns false for a missing key, so null means only that the intent or its
 * extras are absent; the numeric readers below return 0 for a missing key.
 */
fun Activity.extraBoolean(key: String): Boolean? {
    return intent?.extras?.getBoolean(key)
}

fun Activity.extraFloat(key: String): Float? {
    return intent?.extras?.getFloat(key)
}

fun Activity.extraInt(key: String): Int? {
    return intent?.extras?.getInt(key)
}

fun Activity.extraLong(key: String): Long? {
    return intent?.extras?.getLong(key)
}

fun <T : Parcelable> Activity.extraParcel(key: String): T? {
    return intent?.extras?.getParcelable(key)
}

fun Activity.extraString(key: String): String? {
    return intent?.extras?.getString(key)
}

fun Activity.startIgnoreBatteryOptimizationSetting(requestCode: Int) {
    // Below API 23 nothing starts, so no result arrives for requestCode.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        startActivityForResult(
            Intent().apply {
                data = Uri.parse("package:$packageName")
                action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            },
            requestCode
        )
    }
}
