/*
 * Shows one transfer product from the parcel in the intent and handles its transfer button. A
 * click compares the product's cash with the local balance: when the cash is covered the transfer
 * is requested, otherwise a popup shows the shortfall and offers the offerwall. A successful
 * transfer resyncs the balance and opens the completion screen in this one's place. A cash update
 * broadcast refreshes the header's balance.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BankingProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiBanking
import com.zenrovel.sdk.cashbutton.core.widget.dialog.TransferPopupDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyBankingConfirmActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity

/**
 * A transfer product's confirmation: the transfer is asked for when the balance covers its price,
 * else the missing cash is shown with a way to the offerwall.
 */
internal class BankingConfirmActivity : AppBaseActivity<AvtcbLyBankingConfirmActivityBinding>() {
    companion object {
        fun start(activity: Activity, parcel: BankingProductParcel, options: Bundle?) {
            // Started for a result with request code 30001; the parcel travels under the key
            // "parcel:banking-product".
            activity.startResult(
                Intent(activity, BankingConfirmActivity::class.java).putExtra("parcel:banking-product", parcel),
                30001,
                ActivityTransitionType.NONE.value,
                options
            )
        }
    }

    private var parcel: BankingProductParcel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back is wired before the parcel check, so it works even on the early finish path.
        binding.avtCpBcaHeader.actionBack { supportFinishAfterTransition() }
        // With no parcel the screen finishes at once and nothing else is set up.
        val parcel = extraParcel<BankingProductParcel>("parcel:banking-product") ?: return finish()
        this.parcel = parcel
        glider.load(parcel.iconUrl).into(binding.avtCpBcaIvIcon)
        binding.avtCpBcaIvIcon.setBackgroundResource(parcel.bgResId)
        binding.avtCpBcaTvWon.text = parcel.name
        binding.avtCpBcaTvCash.text = getString(R.string.zenrovel_string_banking_product_cash, parcel.cash)
        binding.avtCpBcaButtonTransfer.setText(R.string.zenrovel_string_banking_transfer)
        binding.avtCpBcaButtonTransfer.setOnClickWithDebounce {
            // Only cash strictly above the balance counts as lacking: cash 5000 with balance 5000
            // transfers, with balance 4999 it shows the popup.
            if (parcel.cash > AppDataStore.Cash.balance) showLackOfCashPopup(parcel) else requestTransfer(parcel)
        }
    }

    private fun requestTransfer(parcel: BankingProductParcel) {
        // Dismissed in both callbacks.
        loadingDialog.show()
        ApiBanking.postTransfer(parcel.cash, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                loadingDialog.dismiss()
                // The balance is resynced before the completion screen opens; finishCurrent closes
                // this screen.
                AppDataStore.Cash.synchronization()
                BankingCompleteActivity.start(this@BankingConfirmActivity, finishCurrent = true)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@BankingConfirmActivity)
            }
        })
    }

    private fun showLackOfCashPopup(parcel: BankingProductParcel) {
        // The shortfall is cash minus balance: cash 5000 and balance 3200 give 1800.
        val description = getString(
            R.string.zenrovel_string_exchange_product_lack_of_cash_description,
            parcel.name, parcel.cash.toLocale, (parcel.cash - AppDataStore.Cash.balance).toLocale
        )
        TransferPopupDialog(
            context = this,
            description = description.toHtml,
            cancel = getString(R.string.zenrovel_string_button_close),
            ok = getString(R.string.zenrovel_string_button_move_offerwall),
            popupAction = object : TransferPopupDialog.IPopupAction {
                override fun onAction() {
                    // RESULT_OK is set before the offerwall home opens, so the caller sees it when
                    // this screen finishes.
                    setResult(RESULT_OK)
                    MainActivity.start(this@BankingConfirmActivity, MainParcel(BottomTabMenuType.OFFERWALL), true)
                }

                // Closing the popup leaves the screen as it was.
                override fun onCancel() {}
            }
        ).show()
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        // Other actions are left to the base class only.
        if (actionName == Flower.ACTION_NAME_CASH_UPDATE) binding.avtCpBcaHeader.refreshBalance()
    }
}
