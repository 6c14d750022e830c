/*
 * Confirms one cash-for-product exchange described by an ExchangeProductParcel, then sends the
 * transfer request. onCreate reads the parcel, fills the views and copies the amounts into
 * currentExchangeEntity. The transfer button compares the cost with the stored balance: it either
 * shows a shortfall popup or posts the exchange behind a loading dialog. A successful HTTP call
 * only stores the transaction ID. The final outcome arrives later as a Flower action in
 * onReceiveFlower, which dismisses the dialog and either opens ExchangeCompleteActivity or reports
 * the failure.
 */
package com.zenrovel.sdk.cashbutton.ui.exchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.exchange.ExchangeTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.ResExchangeTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.ExchangeProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiExchange
import com.zenrovel.sdk.cashbutton.core.widget.dialog.ExchangeLoadingDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.TransferPopupDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyExchangeConfirmActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity

internal class ExchangeConfirmActivity : AppBaseActivity<AvtcbLyExchangeConfirmActivityBinding>() {
    companion object {
        const val NAME = "ExchangeConfirmActivity"
        const val CODE = "00000"
        const val REQUEST_CODE = 30001
        fun start(activity: Activity, parcel: ExchangeProductParcel, bundle: Bundle?) {
            activity.startResult(
                Intent(activity, ExchangeConfirmActivity::class.java).apply {
                    // CLEAR_TOP reuses an existing instance of this screen in the task instead of
                    // stacking a second one on top.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // This key must match the one onCreate passes to extraParcel, or the parcel
                    // reads back as null.
                    putExtra("parcel:banking-list", parcel)
                },
                REQUEST_CODE,
                ActivityTransitionType.NONE.value,
                bundle,
            )
        }
    }

    /**
     * Assigned from the parcel's id in onCreate and sent as exchangeID when the exchange is
     * posted.
     */
    private lateinit var exchangeItemID: String
    private lateinit var exchangeLoadingDialog: ExchangeLoadingDialog
    private var parcel: ExchangeProductParcel? = null
    /**
     * Holds the parcel's exchangeAmount as won and its useAmount as cash. The cost check and the
     * shortfall text both read these values.
     */
    private var currentExchangeEntity: ExchangeTransferEntity = ExchangeTransferEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parcel = extraParcel<ExchangeProductParcel>("parcel:banking-list")
        // The loading dialog is created before anything else, because the network callbacks, the
        // Flower handler and onDestroy all dismiss it.
        exchangeLoadingDialog = ExchangeLoadingDialog(this)
        binding.avtCpEcaHeader.actionClose {
            supportFinishAfterTransition()
        }
        if (parcel != null) {
            exchangeItemID = parcel!!.id
            glider.load(parcel!!.imageUrl).into(binding.avtCpEcaIvIcon)
            binding.avtCpEcaIvIcon.setBackgroundResource(parcel!!.iconBgResId)
            currentExchangeEntity.won = parcel!!.exchangeAmount
            currentExchangeEntity.cash = parcel!!.useAmount
            binding.avtCpEcaTvWon.text = parcel!!.title
            binding.avtCpEcaTvCash.text = String.format(getString(R.string.zenrovel_string_banking_product_cash), parcel!!.useAmount)
            binding.avtCpEcaButtonTransfer.text = String.format(
                getString(R.string.zenrovel_string_exchange_transfer_amount), parcel!!.useAmount, parcel!!.title
            ).toHtml
        }
        binding.avtCpEcaButtonTransfer.setOnClickWithDebounce {
            // A strict comparison: a cost of 5000 with a balance of 5000 proceeds, while a balance
            // of 3000 opens the popup reporting a shortfall of 2000.
            if (currentExchangeEntity.cash > AppDataStore.Cash.balance) {
                showLackOfCashPopup()
            } else {
                requestExchange()
            }
        }
    }


    override fun onDestroy() {
        // Any exception from dismiss is logged so that super.onDestroy still runs. This also
        // covers the case where a failure message finished the screen while the dialog was still
        // up.
        try {
            exchangeLoadingDialog.dismiss()
        } catch (e: Exception) {
            LogTracer.e { "ExchangeConfirmActivity -> exchangeLoadingDialog -> dismiss -> error -> ${e.message}" }
        }
        super.onDestroy()
    }

    private fun requestExchange() {
        // The dialog stays up until onFailure or an exchange Flower action dismisses it.
        exchangeLoadingDialog.show(false)
        ApiExchange.postExchange(exchangeID = exchangeItemID, callback = object : IEnvelopeCallback<ResExchangeTransferEntity> {
            override fun onFailure(failure: EnvelopeFailure) {
                exchangeLoadingDialog.dismiss()
                failure.showDialog(activity = this@ExchangeConfirmActivity)
            }

            // The dialog is not dismissed here and the screen does not navigate. Completion is
            // signalled separately by ACTION_NAME_EXCHANGE_SUCCESS.
            override fun onSuccess(success: ResExchangeTransferEntity) {
                AppDataStore.Exchange.setExchangeTransactionID(success.transactionID)
            }
        })
    }

    private fun showLackOfCashPopup() {
        // Only reached when the cost exceeds the balance, so the shortfall is always positive.
        val lackOfCash = currentExchangeEntity.cash - AppDataStore.Cash.balance
        // If there is no parcel, the won amount formatted with toLocale replaces the product
        // title.
        val description = String.format(
            getString(R.string.zenrovel_string_exchange_product_lack_of_cash_description),
            parcel?.title ?: currentExchangeEntity.won.toLocale,
            currentExchangeEntity.cash.toLocale,
            lackOfCash.toLocale
        )
        TransferPopupDialog(
            context = this,
            description = description.toHtml,
            cancel = getString(R.string.zenrovel_string_button_close),
            ok = getString(R.string.zenrovel_string_button_move_offerwall),
            popupAction = object : TransferPopupDialog.IPopupAction {
                override fun onAction() {
                    // RESULT_OK is recorded before MainActivity finishes this screen, so the
                    // caller that started it for a result receives OK.
                    setResult(RESULT_OK)
                    MainActivity.start(activity = this@ExchangeConfirmActivity, parcel = MainParcel(bottomTabMenuType = BottomTabMenuType.OFFERWALL), isFinishAfterStart = true)
                }

                override fun onCancel() {
                    // nothing to do on cancel
                }
            },
        ).apply {
            // The popup can be dismissed by the user. Because onCancel does nothing, the user then
            // stays on this screen.
            setCancelable(true)
            show()
        }
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        when (actionName) {
            Flower.ACTION_NAME_CASH_UPDATE -> binding.avtCpEcaHeader.refreshBalance()
            Flower.ACTION_NAME_EXCHANGE_SUCCESS -> {
                exchangeLoadingDialog.dismiss()
                ExchangeCompleteActivity.start(activity = this, animated = true)
            }

            Flower.ACTION_NAME_EXCHANGE_FAILURE -> {
                // A non-empty custom message is shown in a confirm dialog that finishes the
                // screen. Otherwise a snackbar appears, and its callback dismisses the loading
                // dialog and finishes.
                val errorMsg = AppDataStore.Exchange.customErrorMessage
                if (errorMsg.isNotEmpty()) {
                    MessageDialogHelper.confirm(activity = this, message = errorMsg, callback = { finish() }).show()
                } else {
                    showSnackBar(R.string.zenrovel_string_exchange_transfer_toast_failure_message, 1) {
                        exchangeLoadingDialog.dismiss()
                        finish()
                    }
                }
            }
        }

    }


}
