package com.zenrovel.pointhome.repository

import android.content.Context
import com.zenrovel.pointhome.PointHomeSDK

/**
 * The SDK's stored values, kept in the app's "pointhome" preferences; a value never written
 * reads as "".
 */
internal object PrefRepository {

    private fun read(key: String): String =
        PointHomeSDK.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "") ?: ""

    private fun write(key: String, value: String) =
        PointHomeSDK.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()

    private const val NAME = "pointhome"

    object AppInfo {
        var appId: String
            get() = read("appInfo.appId")
            set(value) = write("appInfo.appId", value)

        /**
         * The last day, as "yyyy-MM-dd", that the server took the daily-use report.
         */
        var timeStamp: String
            get() = read("appInfo.timeStamp")
            set(value) = write("appInfo.timeStamp", value)
    }

    object Account {
        var userKey: String
            get() = read("account.userKey")
            set(value) = write("account.userKey", value)

        var loginToken: String
            get() = read("account.loginToken")
            set(value) = write("account.loginToken", value)

        var externalToken: String
            get() = read("account.externalToken")
            set(value) = write("account.externalToken", value)
    }
}
