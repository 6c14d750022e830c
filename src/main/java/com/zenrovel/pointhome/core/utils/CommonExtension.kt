/*
 * Small helpers for converting between pixels and dp, formatting numbers and colour strings,
 * parsing HTML and URL-encoding text. The size conversions use the system display density.
 */
package com.zenrovel.pointhome.core.utils

import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned
import com.zenrovel.pointhome.core.network.Envelope
import java.net.URLDecoder
import java.net.URLEncoder

val Float.toDP: Float get() = this / Resources.getSystem().displayMetrics.density
val Int.toDP: Float get() = this / Resources.getSystem().displayMetrics.density

/**
 * The 0.5f offset rounds to nearest once the caller truncates to Int. For example, 3 at density
 * 1.5 gives 5.0, so it becomes 5.
 */
val Float.toPX: Float get() = this * Resources.getSystem().displayMetrics.density + 0.5f
val Int.toPX: Float get() = this * Resources.getSystem().displayMetrics.density + 0.5f

/**
 * Groups digits by the default locale. For example, 1234567 becomes "1,234,567" in an English
 * locale.
 */
val Int.toLocale: String get() = "%,d".format(this)
/**
 * Adds a leading # only when the string has no # anywhere.
 */
val String.verifyHexColor: String get() = if (this.contains("#")) this else "#$this"

val String.toHtml: Spanned get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Html.fromHtml(this) else Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
fun String.replaceEmpty(replace: String): String = if (this.isEmpty()) replace else this

/**
 * For example, 1500 with over 999 gives "999+", while 500 gives "500".
 */
internal fun Int.toLocaleOver(over: Int): String {
    return if (this >= over) "%,d+".format(over)
    else "%,d".format(this)
}

/**
 * Any exception, such as an unknown charset name, yields an empty string. Callers cannot tell this
 * failure from empty input.
 */
fun String.urlEncode(encodeType: Envelope.EncodeType = Envelope.EncodeType.UTF8): String {
    return try {
        URLEncoder.encode(this, encodeType.value)
    } catch (e: Exception) {
        ""
    }
}
fun String.urlDecode(encodeType: Envelope.EncodeType = Envelope.EncodeType.UTF8): String {
    return try {
        URLDecoder.decode(this, encodeType.value)
    } catch (e: Exception) {
        ""
    }
}
