package com.zenrovel.sdk.cashbutton.core.flow

import android.os.Handler
import android.os.Looper
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

/**
 * While the host app is in the foreground, asks the server for the coin balance once a minute,
 * so coins that fill up over time reach the button. Nothing runs before a cash button layout
 * allowed it.
 */
internal object FlowEventDispatcher {
    private const val INTERVAL = 60 * 1000L
    private val handler = Handler(Looper.getMainLooper())
    private var allowed = false

    private val dispatch = object : Runnable {
        override fun run() {
            AppDataStore.Coin.synchronization()
            handler.postDelayed(this, INTERVAL)
        }
    }

    fun allowDispatcher() {
        allowed = true
    }

    /**
     * Restarts the interval; a second start does not double the requests.
     */
    fun start() {
        handler.removeCallbacks(dispatch)
        if (allowed) {
            LogTracer.i { "FlowEventDispatcher -> start" }
            handler.postDelayed(dispatch, INTERVAL)
        }
    }

    fun stop() {
        LogTracer.i { "FlowEventDispatcher -> stop" }
        handler.removeCallbacks(dispatch)
    }
}
