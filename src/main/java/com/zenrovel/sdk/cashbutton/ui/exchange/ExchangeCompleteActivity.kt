/*
 * Shows the screen that ends a cash exchange and offers two ways out. On creation it starts a cash
 * sync and ignores the result. The header's close action just finishes the screen. The move button
 * records RESULT_OK, then opens MainActivity on the offerwall tab and finishes this screen. Back
 * presses are swallowed, so those two actions are the only ways to leave. Cash-update Flower
 * actions refresh the header balance.
 */
package com.zenrovel.sdk.cashbutton.ui.exchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyExchangeCompleteActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity

internal class ExchangeCompleteActivity : AppBaseActivity<AvtcbLyExchangeCompleteActivityBinding>() {
    companion object {
        const val NAME = "ExchangeCompleteActivity"
        const val CODE = "00000"
        fun start(activity: Activity, animated: Boolean = false) {
            activity.start(
                Intent(activity, ExchangeCompleteActivity::class.java).apply {
                    // FORWARD_RESULT hands the launching activity's result target to this screen,
                    // so the RESULT_OK set below reaches whoever started ExchangeConfirmActivity
                    // for a result.
                    addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                },
                ActivityTransitionType.NONE.value,
                animated
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppDataStore.Cash.synchronization { _, _ ->
            // the result of the sync is not needed here
        }
        binding.avtCpEcaHeader.actionClose {
            finish()
        }
        binding.avtCpEcaButtonMove.setOnClickListener {
            // The result is set before MainActivity finishes this screen, so it is already
            // recorded when the result is delivered.
            setResult(RESULT_OK)
            MainActivity.start(activity = this, parcel = MainParcel(bottomTabMenuType = BottomTabMenuType.OFFERWALL), isFinishAfterStart = true)
        }
    }

    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        if (actionName == Flower.ACTION_NAME_CASH_UPDATE) {
            binding.avtCpEcaHeader.refreshBalance()
        }
    }
}
