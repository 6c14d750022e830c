/*
 * Keeps the notification bar alive as a foreground service and routes SDK broadcasts to it.
 * onCreate registers one receiver, onStartCommand promotes the service with NotifyHelper's
 * notification, and onDestroy unregisters. The receiver answers a landing check, hands a button
 * action to LandingHelper, or redraws the notification for any other registered event. The
 * companion functions record the choice in Account.allowNotificationBar before starting or
 * stopping the service.
 */
package com.zenrovel.sdk.cashbutton.core.service

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * The notification bar: a foreground service whose notification shows the balances and whose
 * buttons send the *_LANDING broadcasts. A landing that opened the host app is kept until a cash
 * button layout asks for it (ACTION_NAME_REQUEST_LANDING_CHECK).
 */
class CashNotifyService : Service() {
    /**
     * Empty means nothing waits; only one landing is held, so a later one replaces it.
     */
    private var pendingLanding = ""

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (val action = intent?.action) {
                Flower.ACTION_NAME_REQUEST_LANDING_CHECK -> {
                    // The held landing goes out as a LANDING broadcast and is cleared, so it is
                    // delivered once; the response follows whether or not one was held.
                    if (pendingLanding.isNotEmpty()) {
                        Flower.landing(AppLandingType.FROM_NOTIFICATION, pendingLanding)
                        pendingLanding = ""
                    }
                    Flower.send(Flower.ACTION_NAME_RESPONSE_LANDING_CHECK)
                }
                Flower.ACTION_NAME_CASH_BOX_LANDING, Flower.ACTION_NAME_TICKET_LANDING,
                Flower.ACTION_NAME_CASH_POP_LANDING, Flower.ACTION_NAME_DASH_BOARD_LANDING -> {
                    // Whatever LandingHelper passes to the callback is held for the next landing
                    // check.
                    LandingHelper.landingFromService(context, action) { pendingLanding = it }
                }
                else -> NotifyHelper.updateServiceNotification(context)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            listOf(
                Flower.ACTION_NAME_REQUEST_LANDING_CHECK, Flower.ACTION_NAME_CASH_BOX_LANDING, Flower.ACTION_NAME_TICKET_LANDING,
                Flower.ACTION_NAME_CASH_POP_LANDING, Flower.ACTION_NAME_DASH_BOARD_LANDING, Flower.ACTION_NAME_CASH_UPDATE,
                Flower.ACTION_NAME_COIN_UPDATE, Flower.ACTION_NAME_TICKET_CONDITION, Flower.ACTION_NAME_RV_TICKET_CONDITION,
                Flower.ACTION_NAME_CASH_BOX_AVAILABLE, Flower.ACTION_NAME_POP_POP_BOX_AVAILABLE
            ).forEach { addAction(it) }
        }
        // Not exported, so only broadcasts from this app, such as those from Flower.send, reach
        // it.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogTracer.i { "CashNotifyService -> onStartCommand" }
        // Foreground service types exist from API 29; older systems get 0.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        // Runs on every start, posting under the same ID each time; a service started with
        // startForegroundService must call startForeground soon after.
        ServiceCompat.startForeground(this, NotifyHelper.serviceNotifyID, NotifyHelper.getServiceNotification(this).build(), type)
        // The system may recreate the service with a null intent, which onStartCommand ignores
        // anyway.
        return START_STICKY
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    companion object {
        /**
         * Turns the notification bar on and starts the service.
         */
        fun start(context: Context) {
            // The pref is written first, so hasAllowNotificationBar is true from here on.
            PrefRepository.Account.allowNotificationBar = true
            ContextCompat.startForegroundService(context, Intent(context, CashNotifyService::class.java))
        }

        fun stop(context: Context) {
            PrefRepository.Account.allowNotificationBar = false
            context.stopService(Intent(context, CashNotifyService::class.java))
        }

        /**
         * The first layout's offer of the bar: it is turned on when the settings ask for it and the
         * system lets the app notify.
         */
        fun requestNotifyService(activity: Activity, request: Boolean) {
            // Does nothing, and leaves the pref as it is, when request is false or the system
            // blocks notifications.
            if (request && NotifyHelper.isAllowSystemNotification(activity)) {
                start(activity)
            }
        }
    }
}
