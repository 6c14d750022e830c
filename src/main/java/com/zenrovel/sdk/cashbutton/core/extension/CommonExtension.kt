package com.zenrovel.sdk.cashbutton.core.extension

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.Toast
import androidx.annotation.StringRes
import org.json.JSONObject

/**
 * Groups digits the way the default locale does, e.g. 1234567 gives "1,234,567".
 */
val Int.toLocale: String get() = "%,d".format(this)

val String.toHtml: Spanned
    get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Html.fromHtml(this) else Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

fun JSONObject.toLongValue(name: String, default: Long = 0L): Long = this.optLong(name, default)

fun JSONObject.toBooleanValue(name: String, default: Boolean = false): Boolean = this.optBoolean(name, default)

/**
 * The callback runs once the toast has gone (API 30 and later); older systems never call it.
 */
fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT, callback: () -> Unit = {}) {
    val toast = Toast.makeText(this, message, duration)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        toast.addCallback(object : Toast.Callback() {
            override fun onToastHidden() {
                callback()
            }
        })
    }
    toast.show()
}

fun Context.showToast(@StringRes messageResID: Int, duration: Int = Toast.LENGTH_SHORT, callback: () -> Unit = {}) {
    showToast(this.getString(messageResID), duration, callback)
}
