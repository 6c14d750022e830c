package com.zenrovel.pointhome

import android.app.Application
import android.content.Context
import com.zenrovel.pointhome.core.network.Settings

/**
 * Entry object of the SDK: the application context, the service settings the server answers with,
 * the signed-in session, and who asked for the dashboard last.
 */
object PointHomeSDK {

    lateinit var appContext: Context
        private set

    var caller: CallResource? = null

    /**
     * In this mode the host hands in its own user token, and the SDK does not sign in by itself.
     */
    var needExternalToken: Boolean = false

    val serviceData = ServiceData()
    val sessionData = SessionData()

    /**
     * Must run before any button or dashboard is made; running it again only refreshes the
     * properties.
     */
    fun initialize(application: Application) {
        appContext = application
        Settings.retrieveProperties(application)
    }

    enum class CallResource {
        NATIVE, BUTTON
    }

    class ServiceData {
        var appID: String = ""
        var appSecret: String = ""
        var osType: String = ""
        var startPage: String = ""
        var renderType: String = ""
        var serviceType: String = ""
    }

    class SessionData {
        var loginRaw: String = ""
        var isChanneling: Boolean = false
    }
}
