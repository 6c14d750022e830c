/*
 * Extension helpers on Int, Float and Context that convert between pixels and density-independent
 * units, read manifest meta-data, describe the host app's package, label and version, load asset
 * text and query power and developer settings. The app-description helpers return fixed fallback
 * strings when the package lookup throws. verifyMetaValue and verifyMetaValueChoice both build on
 * metaValue and differ only in whether a missing value throws.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import java.nio.charset.Charset

val Int.toDP: Float
    get() {
        // Divides by the system display density, so 300 at density 3.0 gives 100f; it uses system
        // resources rather than an app context.
        return (this / Resources.getSystem().displayMetrics.density)
    }

val Int.toPX: Float
    get() {
        // The added 0.5f makes a later truncation to Int round to nearest: 10 at density 2.625
        // gives 26.25 + 0.5 = 26.75, which truncates to 26.
        return ((this * Resources.getSystem().displayMetrics.density) + 0.5f)
    }

val Float.toDP: Float
    get() {
        return (this / Resources.getSystem().displayMetrics.density)
    }

val Float.toPX: Float
    get() {
        return ((this * Resources.getSystem().displayMetrics.density) + 0.5f)
    }

fun Context.metaValue(keyName: String): String? {
    return try {
        val packageInfo = this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        // If the manifest has no meta-data block, the bundle is null and the resulting exception
        // is caught below, so the result is null.
        val metaValue = packageInfo.metaData.get(keyName)
        val metaStringValue = metaValue?.toString() ?: ""
        // Empty strings count as absent, so callers only ever see null or non-empty text.
        metaStringValue.ifEmpty { null }
    } catch (e: Exception) {
        null
    }
}

/**
 * Throws when the key is missing or empty; the default no-op callback lets it serve as a pure
 * presence check.
 */
fun Context.verifyMetaValue(keyName: String, callback: (String) -> Unit = {}) {
    this.metaValue(keyName)?.let {
        callback(it)
    } ?: throw Exception("AndroidManifest:$keyName is null or empty")
}

/**
 * Same lookup as verifyMetaValue, but a missing key is silently skipped instead of throwing.
 */
fun Context.verifyMetaValueChoice(keyName: String, callback: (String) -> Unit = {}) {
    this.metaValue(keyName)?.let {
        callback(it)
    }
}

fun Context.partnerAppPackageName(): String {
    return try {
        this.packageName
    } catch (e: Exception) {
        "com.zenrovel.sdk.cashbutton"
    }
}

fun Context.partnerAppName(): String {
    return try {
        this.packageManager.getApplicationLabel(this.packageManager.getApplicationInfo(this.packageName, 0)).toString()
    } catch (e: Exception) {
        "캐시버튼"
    }
}

fun Context.partnerAppVersionCode(): String {
    return try {
        val versionCode = when {
            // Before API 28 only the deprecated Int versionCode exists; from API 28
            // longVersionCode is read instead.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> @Suppress("Deprecation")
            this.packageManager.getPackageInfo(this.packageName, 0).versionCode.toString()
            else -> this.packageManager.getPackageInfo(this.packageName, 0).longVersionCode.toString()
        }
        versionCode
    } catch (e: Exception) {
        "69"
    }
}

fun Context.partnerAppVersionName(): String {
    return try {
        this.packageManager.getPackageInfo(this.packageName, 0).versionName
    } catch (e: Exception) {
        "1.5.26"
    }
}

fun Context.assetText(fileName: String): String? {
    return try {
        val assetManager = this.assets
        val inputStream = assetManager.open(fileName)
        // The buffer is sized from available() and then filled by a single read call.
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        inputStream.close()
        String(bytes = buffer, charset = Charset.forName("UTF-8"))
    } catch (e: Exception) {
        LogTracer.e(trace = { "Context.assetText -> Exception -> { e:${e.message} }" })
        null
    }
}

fun Context.isIgnoringBatteyOptimizations(): Boolean {
    val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Battery optimization does not exist below API 23, so the app is treated as already
        // exempt there.
        return powerManager.isIgnoringBatteryOptimizations(this.packageName)
    } else {
        return true
    }
}

fun Context.isAlwaysFinishActivitiesEnabled(): Boolean {
    // Reads the developer option that destroys activities when they leave the foreground; an unset
    // value defaults to 0, giving false.
    return Settings.Global.getInt(this.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0
}

fun Context.isScreenOn(): Boolean {
    val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
    return powerManager.isInteractive
}
