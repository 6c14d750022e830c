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

fun JSONObject.toIntValue(name: String, default: Int = 0): Int = this.optInt(name, default)

fun JSONObject.toStringValue(name: String, default: String = ""): String = this.optString(name, default)

/**
 * Splits a mobile number into its groups, e.g. 01012345678 gives 010-1234-5678; other text is
 * returned as it is.
 */
fun String.makePhoneNumberFormat(): String =
    Regex("^(01\\d)(\\d{3,4})(\\d{4})$").replace(this, "$1-$2-$3")

/**
 * A name has at least two letters and nothing else.
 */
fun String.getVerifyName(): Boolean = trim().length >= 2 && trim().all { it.isLetter() }

/**
 * A mobile number: 01, then 8 or 9 digits.
 */
fun String.getVerifyPhoneNumber(): Boolean = matches(Regex("^01\\d{8,9}$"))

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
