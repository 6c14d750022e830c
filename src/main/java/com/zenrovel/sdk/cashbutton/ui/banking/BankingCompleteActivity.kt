/*
 * Shows a completion screen that can be left only through its button. The button reports RESULT_OK
 * and opens MainActivity on the offerwall tab. Cash-update broadcasts that arrive while the screen
 * is open refresh the header balance.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyBankingCompleteActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity

internal class BankingCompleteActivity : AppBaseActivity<AvtcbLyBankingCompleteActivityBinding>() {

    companion object {
        const val NAME = "BankingCompleteActivity"
        const val CODE = "00000"

        fun start(activity: Activity, finishCurrent: Boolean = false) {
            val intent = Intent(activity, BankingCompleteActivity::class.java)
            // FLAG_ACTIVITY_FORWARD_RESULT sends the RESULT_OK set by the button to whichever
            // activity started the caller for a result, not to the caller itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            activity.start(
                intent = intent,
                transitionAnim = ActivityTransitionType.NONE.value,
                finishAfter = finishCurrent
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpBcfButtonMove.setOnClickListener {
            this.setResult(Activity.RESULT_OK)
            MainActivity.start(this, MainParcel(bottomTabMenuType = BottomTabMenuType.OFFERWALL), true)
        }
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        when (actionName) {
            // Other action names are ignored here once the base class has handled them. The safe
            // call skips the refresh when the binding holds no header view.
            Flower.ACTION_NAME_CASH_UPDATE -> binding.avtCpBcfHeader?.refreshBalance()
        }
    }

    /**
     * Skipping super stops the system from finishing the activity, so the button is the only way
     * out.
     */
    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }
}
