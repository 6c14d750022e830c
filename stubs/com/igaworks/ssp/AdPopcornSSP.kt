// Stand-in for the AdPopcorn SSP ad network SDK (not served): it initializes and fills no ad.
package com.igaworks.ssp

import android.content.Context

object AdPopcornSSP {
    private var initialized = false

    @JvmStatic
    fun isInitialized(context: Context): Boolean = initialized

    @JvmStatic
    fun init(context: Context, appKey: String, listener: () -> Unit) {
        initialized = true
        listener()
    }

    @JvmStatic
    fun destroy() {
        initialized = false
    }
}
