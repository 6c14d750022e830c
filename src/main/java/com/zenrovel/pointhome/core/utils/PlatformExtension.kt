package com.zenrovel.pointhome.core.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build

/**
 * Returns null when the key is absent, its value is empty, or the lookup throws.
 */
fun Context.metaDataValue(keyName: String): String? {
    return try {
        val applicationInfo = this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        applicationInfo.metaData?.get(keyName)?.toString()?.ifEmpty { null }
    } catch (e: Exception) {
        null
    }
}

fun Context.partnerAppPackageName(): String = this.packageName

/**
 * A failed lookup gives "0", so callers always get a value.
 */
fun Context.partnerAppVersionCode(): String {
    return try {
        val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toString()
        } else {
            packageInfo.longVersionCode.toString()
        }
    } catch (e: Exception) {
        "0"
    }
}

fun Context.partnerAppVersionName(): String {
    return try {
        this.packageManager.getPackageInfo(this.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}

/**
 * True when the device has a connected network.
 */
fun checkNetworkState(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @Suppress("DEPRECATION")
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
