/*
 * Starts and stops the AdPopcornSSP ad network for the app. initialize calls init only when the
 * SDK reports itself uninitialized, passing the application context and the IgaWorks app key from
 * AppConstants. unInitialize calls destroy only when the SDK reports itself initialized, and logs
 * any exception instead of rethrowing it.
 */
package com.zenrovel.sdk.cashbutton.core.advertise

import android.content.Context
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.igaworks.ssp.AdPopcornSSP

object ADNetworkInitializer {

    fun initialize(context: Context) {
        LogTracer.i { "ADNetworkInitializer -> initialize -> init -> { initialize: ${AdPopcornSSP.isInitialized(context)} }" }
        if (!AdPopcornSSP.isInitialized(context)) {
            // The trailing lambda only logs, and only runs once init reports success.
            AdPopcornSSP.init(context.applicationContext, AppConstants.Setting.Advertise.network.igaWorks.appKey) {
                LogTracer.i { "ADNetworkInitializer -> initialize -> AdPopcornSSP init success -> { Igaworks appkey: ${AppConstants.Setting.Advertise.network.igaWorks.appKey} }" }
            }
        }
    }

    fun unInitialize(context: Context) {
        LogTracer.i { "ADNetworkInitializer -> unInitialize -> { initialize: ${AdPopcornSSP.isInitialized(context)} }" }
        if (AdPopcornSSP.isInitialized(context)) {
            try {
                AdPopcornSSP.destroy()
            } catch (exception: Exception) {
                LogTracer.e { "ADNetworkInitializer -> unInitialize -> Error { ${exception.message} }" }
            }
        }
    }
}
