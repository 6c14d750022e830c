package com.zenrovel.sdk.cashbutton.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper

/**
 * The service the ad SDK's cash pop runs while it is active (handed over in its PopConfig).
 */
class CashPopControlService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        running = true
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
    }

    companion object {
        private var running = false

        fun isInitialized(): Boolean = running

        /**
         * Opens the cash pop's feed.
         */
        fun landingCashPop() {
            ZenviTecBenefitHelper.getBuzzAdPop()?.show()
        }
    }
}
