/*
 * Shows one pick item from the PickParcel it was started with, so it draws without a request, and
 * buys it through ApiUseCash.postPick. The purchase button is debounced and shows the loading
 * dialog until the server answers. On success the screen asks AppDataStore to sync the cash, shows
 * a toast and closes. On failure it stays open behind the failure's dialog. The header's balance
 * refreshes on a cash-update flower.
 */
package com.zenrovel.sdk.cashbutton.ui.pick

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.parcel.PickParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiUseCash
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyPickViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * An item of the purchase or pick list; buying it takes its amount from the cash and puts its
 * voucher in the inventory.
 */
class PickViewActivity : AppBaseActivity<AvtcbLyPickViewActivityBinding>() {

    companion object {
        const val NAME = "PickViewActivity"
        const val CODE = "00000"

        private const val EXTRA_PARCEL = "parcel:PickParcel"
        /**
         * options carries the scene-transition bundle from a list row, or null for a plain start,
         * as with the landing item.
         */
        fun start(fromActivity: Activity, parcel: PickParcel, options: Bundle?) {
            Intent(fromActivity, PickViewActivity::class.java).also {
                it.putExtra(EXTRA_PARCEL, parcel)
                fromActivity.start(it, ActivityTransitionType.NONE.value, false, options)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // supportFinishAfterTransition plays the shared-element return animation when the screen
        // was opened with one, and otherwise acts like finish.
        binding.avtCpPkvaHeader.actionBack { supportFinishAfterTransition() }
        // Without the parcel there is nothing to show, so the screen closes and the rest of
        // onCreate is skipped.
        val parcel = extraParcel<PickParcel>(EXTRA_PARCEL) ?: return finish()
        glider.load(parcel.imageUrl).into(binding.avtCpPkvaIvImage)
        binding.avtCpPkvaIvImage.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_t01)
        binding.avtCpPkvaTvShop.text = parcel.brandName
        binding.avtCpPkvaTvName.text = parcel.title
        // The amount is formatted with toLocale, as on the list row, so the text that moves
        // between screens reads the same.
        binding.avtCpPkvaTvAmount.text = parcel.amount.toLocale
        // The debounce limits repeated taps, and the captured parcel means each request sends the
        // same pickItemID.
        binding.avtCpPkvaButtonPurchase.setOnClickWithDebounce { requestPick(parcel) }
    }

    private fun requestPick(parcel: PickParcel) {
        loadingDialog.show()
        ApiUseCash.postPick(parcel.pickItemID, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                loadingDialog.dismiss()
                // The cash sync is requested only after the server accepts the pick; a failure
                // asks for none.
                AppDataStore.Cash.synchronization()
                showToast(R.string.zenrovel_string_pick_purchase_complete)
                // A plain finish, so a completed purchase closes without the return transition
                // that back plays.
                finish()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@PickViewActivity)
            }
        })
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        // Other flower actions are left to the base class.
        if (actionName == Flower.ACTION_NAME_CASH_UPDATE) binding.avtCpPkvaHeader.refreshBalance()
    }
}
