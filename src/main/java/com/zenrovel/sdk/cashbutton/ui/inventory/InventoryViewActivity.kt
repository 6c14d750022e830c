/*
 * Shows one inventory voucher, loaded by the store ID in the parcel it was started with. Without
 * that parcel the screen finishes at once. It fetches the item behind a loading dialog and fills
 * in the image, usage, name, expiry and code. RESULT_OK is set only after a successful load, and a
 * failed load shows the error dialog and then finishes.
 */
package com.zenrovel.sdk.cashbutton.ui.inventory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.InventoryDetailParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyInventoryViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * A voucher of the inventory, with its number to show at the shop. Once shown it counts as seen,
 * so the inventory, which started this screen for a result, loads its list again.
 */
class InventoryViewActivity : AppBaseActivity<AvtcbLyInventoryViewActivityBinding>() {

    companion object {
        const val NAME = "InventoryViewActivity"
        const val CODE = "00000"
        /**
         * Request code the caller must match in its onActivityResult to act on this screen's
         * result.
         */
        const val REQUEST_CODE = 20001

        private const val EXTRA_PARCEL = "parcel:InventoryDetailParcel"
        /**
         * The screen is started for a result with REQUEST_CODE, and the given options bundle goes
         * to startResult as passed.
         */
        fun start(activity: Activity, inventoryDetailParcel: InventoryDetailParcel, options: Bundle?) {
            Intent(activity, InventoryViewActivity::class.java).also {
                it.putExtra(EXTRA_PARCEL, inventoryDetailParcel)
                activity.startResult(it, REQUEST_CODE, ActivityTransitionType.NONE.value, options)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back uses supportFinishAfterTransition, so any shared element transition from the start
        // options can run in reverse.
        binding.avtCpIvaHeader.actionBack { supportFinishAfterTransition() }
        // A missing parcel ends the screen before any request is made; return finish() returns
        // from onCreate at that point.
        val parcel = extraParcel<InventoryDetailParcel>(EXTRA_PARCEL) ?: return finish()
        binding.avtCpIvaHeader.updateTitleText(parcel.inventoryName)
        requestInventoryItem(parcel.storeID)
    }

    private fun requestInventoryItem(storeID: String) {
        // The dialog is dismissed on both outcomes before anything else runs.
        loadingDialog.show()
        ApiInventory.getItem(storeID, object : IEnvelopeCallback<InventoryItemEntity> {
            override fun onSuccess(success: InventoryItemEntity) {
                loadingDialog.dismiss()
                glider.load(success.imageUrl).into(binding.avtCpIvaIvImage)
                binding.avtCpIvaIvImage.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_t01)
                // The usage text is null when the item has no voucherEntity.
                binding.avtCpIvaTvShop.text = success.voucherEntity?.usage
                binding.avtCpIvaTvName.text = success.name
                // A missing expiry date shows "-", as in the inventory list.
                binding.avtCpIvaTvExpireDatetime.text = success.expireDateTime?.toString(getString(R.string.zenrovel_string_inventory_expire_datetime_pattern)) ?: "-"
                // The code shown in the barcode field is the item's storeID.
                binding.avtCpIvaTvBarcode.text = success.storeID
                // Without this call the screen leaves with the default RESULT_CANCELED, so a
                // failed load gives the caller no RESULT_OK.
                setResult(RESULT_OK)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@InventoryViewActivity) { finish() }
            }
        })
    }
}
