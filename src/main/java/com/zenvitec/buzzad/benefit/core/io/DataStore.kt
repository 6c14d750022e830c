/*
 * Wraps one app-private SharedPreferences file of strings: getString yields null for an absent
 * key, and putString writes asynchronously via apply.
 */
package com.zenvitec.buzzad.benefit.core.io

import android.content.Context

/**
 * The SDK's key-value store on the device.
 */
class DataStore(context: Context) {
    private val preferences = context.getSharedPreferences("zenvitec_buzzad_benefit", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
