/*
 * Lists the user's inventory, fetched through ApiInventory.getItems, and opens a detail screen for
 * a tapped entry. The first fetch starts in onViewCreated with the list in LOADING state. A
 * failure switches the list to ERROR, and its retry action fetches again. A success replaces the
 * adapter with a new InventoryAdapter over the returned itemList. The adapter splits rows into
 * section headers and content rows by the numeric value of itemType. Content rows dim themselves
 * by status and launch InventoryViewActivity with shared-element transitions. A non-canceled
 * result for request code 20001 triggers a fresh fetch.
 */
package com.zenrovel.sdk.cashbutton.ui.inventory

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.InventoryDetailParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyInventoryMainFragmentBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowInventoryBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowInventorySectionBinding
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment

internal class InventoryMainFragment : MainBaseFragment<AvtcbLyInventoryMainFragmentBinding>() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled result returns before the request-code check, so backing out of the detail
        // screen causes no reload.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        // request code of the inventory detail screen
        if (requestCode == 20001) {
            requestInventoryItems()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.avtCpImfHeader.actionClose {
            parentActivity.actionClose()
        }
        // The layout manager and the LOADING status are set before the first request, so the list
        // shows its loading state until a callback replaces it.
        binding.avtCpImfWrapList.setListLayoutManager(LinearLayoutManager(parentActivity))
        binding.avtCpImfWrapList.setStatus(ComplexListView.ComplexStatus.LOADING)
        // Retry is ignored unless isAvailable() holds at tap time.
        binding.avtCpImfWrapList.actionRetry {
            if (isAvailable()) {
                requestInventoryItems()
            }
        }
        requestInventoryItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only the header balance is refreshed here. The inventory list is not fetched again.
     */
    override fun receiveBalanceUpdate() {
        binding.avtCpImfHeader?.refreshBalance()
    }

    /**
     * The loading dialog is shown before every request. Each callback touches views and dismisses
     * the dialog only while isAvailable() is true. Every success builds a new adapter, so the
     * whole list is rebound rather than updated in place.
     */
    private fun requestInventoryItems() {
        loadingDialog.show()
        ApiInventory.getItems(object : IEnvelopeCallback<ResInventoryItems> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) {
                    binding.avtCpImfWrapList.setStatus(ComplexListView.ComplexStatus.ERROR)
                    loadingDialog.dismiss()
                }
            }

            override fun onSuccess(success: ResInventoryItems) {
                if (isAvailable()) {
                    binding.avtCpImfWrapList.setListAdapter(
                        InventoryAdapter(success.itemList)
                    )
                    loadingDialog.dismiss()
                }
            }
        })
    }

    inner class InventoryAdapter(private val inventoryList: List<InventoryItemEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The view type is the item type's value. onCreateViewHolder maps SECTION's value to a
         * section holder and every other value to a content holder, so each new item type renders
         * as a content row.
         */
        override fun getItemViewType(position: Int): Int = inventoryList[position].itemType.value
        override fun getItemCount(): Int = inventoryList.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                InventoryItemType.SECTION.value -> {
                    InventorySectionViewHolder(
                        AvtcbLyListRowInventorySectionBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        )
                    )
                }
                else -> {
                    InventoryContentViewHolder(
                        AvtcbLyListRowInventoryBinding.inflate(
                            LayoutInflater.from(parent.context), parent, false
                        )
                    )
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Nothing is bound while isAvailable() is false, so the row keeps whatever its
            // recycled views last showed.
            if (isAvailable().not()) return
            when (getItemViewType(position)) {
                InventoryItemType.SECTION.value -> {
                    (holder as InventorySectionViewHolder).bindSection()
                }
                else -> {
                    (holder as InventoryContentViewHolder).bindContent()
                }
            }
        }

        inner class InventorySectionViewHolder(private val itemBinding: AvtcbLyListRowInventorySectionBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindSection() {
                // The item is looked up by adapterPosition at bind time, not by the position
                // passed to onBindViewHolder.
                val item = inventoryList[adapterPosition]
                itemBinding.avtCpLrislTvName.text = item.name
                // The divider line is hidden only for the row at position 0. For example, a
                // section at position 0 has no line, while one at position 5 shows it.
                itemBinding.avtCpLrislViewLine.visibility = if (adapterPosition != 0) View.VISIBLE else View.GONE
            }
        }

        inner class InventoryContentViewHolder(private val itemBinding: AvtcbLyListRowInventoryBinding) : RecyclerView.ViewHolder(
            itemBinding.root
        ) {
            fun bindContent() {
                val item = inventoryList[adapterPosition]
                // A null voucherEntity leaves the shop text null, so the view shows nothing.
                itemBinding.avtCpLriTvShop.text = item.voucherEntity?.usage
                itemBinding.avtCpLriTvName.text = item.name
                // The expiry is formatted with the pattern held in a string resource, and "-" is
                // shown when there is no expiry.
                itemBinding.avtCpLriTvExpireDatetime.text = item.expireDateTime?.toString(getString(R.string.zenrovel_string_inventory_expire_datetime_pattern)) ?: "-"
                glider.load(item.imageUrl)
                    .into(itemBinding.avtCpLriIvImage)
                // The barcode is visible only for a VOUCHER whose status is CHECKED or USED. A
                // VOUCHER that is EXPIRED, or any other item type, gets GONE.
                itemBinding.avtCpLriIvBarcode.visibility =
                    if (when (item.itemType) {
                            InventoryItemType.VOUCHER -> {
                                (item.status == InventoryItemStatusType.CHECKED) || (item.status == InventoryItemStatusType.USED)
                            }
                            else -> {
                                false
                            }
                        }
                    ) View.VISIBLE else View.GONE
                // Only EXPIRED items are blocked with a snackbar. USED items and every other
                // status still open the detail screen.
                itemBinding.root.setOnClickListener {
                    when (item.status) {
                        InventoryItemStatusType.EXPIRED -> {
                            parentActivity.showSnackBar(getString(R.string.zenrovel_string_inventory_item_used))
                        }
                        else -> {
                            // Scene Animations
                            var activityOptions: ActivityOptions? = null
                            // This choice reads the barcode visibility set a few lines above. A
                            // visible barcode adds it as a fifth shared element, and otherwise
                            // only image, shop, name and date are shared. Each view is paired with
                            // a transition name from string resources.
                            activityOptions = when (itemBinding.avtCpLriIvBarcode.visibility == View.VISIBLE) {
                                true -> {
                                    ActivityOptions.makeSceneTransitionAnimation(
                                        parentActivity,
                                        Pair.create(
                                            itemBinding.avtCpLriIvImage,
                                            getString(R.string.zenrovel_transition_name_inventory_image)
                                        ),
                                        Pair.create(
                                            itemBinding.avtCpLriTvShop,
                                            getString(R.string.zenrovel_transition_name_inventory_shop)
                                        ),
                                        Pair.create(
                                            itemBinding.avtCpLriTvName,
                                            getString(R.string.zenrovel_transition_name_inventory_name)
                                        ),
                                        Pair.create(
                                            itemBinding.avtCpLriTvExpireDatetime,
                                            getString(R.string.zenrovel_transition_name_inventory_date)
                                        ),
                                        Pair.create(
                                            itemBinding.avtCpLriIvBarcode,
                                            getString(R.string.zenrovel_transition_name_inventory_barcode)
                                        )
                                    )
                                }
                                else -> {
                                    ActivityOptions.makeSceneTransitionAnimation(
                                        parentActivity,
                                        Pair.create(
                                            itemBinding.avtCpLriIvImage,
                                            getString(R.string.zenrovel_transition_name_inventory_image)
                                        ),
                                        Pair.create(
                                            itemBinding.avtCpLriTvShop,
                                            getString(R.string.zenrovel_transition_name_inventory_shop)
                                        ),
                                        Pair.create(
                                            itemBinding.avtCpLriTvName,
                                            getString(R.string.zenrovel_transition_name_inventory_name)
                                        ),
                                        Pair.create(
                                            itemBinding.avtCpLriTvExpireDatetime,
                                            getString(R.string.zenrovel_transition_name_inventory_date)
                                        )
                                    )
                                }
                            }
                            // The parcel carries the store ID, the item name and the row's
                            // adapterPosition at the moment of the click.
                            InventoryViewActivity.start(
                                parentActivity,
                                inventoryDetailParcel = InventoryDetailParcel(
                                    storeID = item.storeID,
                                    inventoryName = item.name,
                                    itemPosition = adapterPosition
                                ),
                                options = activityOptions?.toBundle()
                            )
                        }
                    }
                }

                // EXPIRED or USED rows are drawn at 20% alpha with a fully desaturated image on a
                // gray background.
                if ((item.status == InventoryItemStatusType.EXPIRED) || (item.status == InventoryItemStatusType.USED)) {
                    itemBinding.root.alpha = 0.2F
                    itemBinding.avtCpLriIvImage.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0F) })
                    itemBinding.avtCpLriIvImage.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_gray)
                } else {
                    // The else branch resets alpha and clears the color filter, because a recycled
                    // holder may still carry the dimmed look from an earlier expired or used item.
                    itemBinding.root.alpha = 1.0F
                    itemBinding.avtCpLriIvImage.colorFilter = null
                    // Active rows alternate backgrounds by position parity. For example, position
                    // 4 gets t01 and position 5 gets t02.
                    when (adapterPosition % 2 == 0) {
                        true -> {
                            R.drawable.avtcb_shp_rt_pick_item_t01
                        }
                        else -> {
                            R.drawable.avtcb_shp_rt_pick_item_t02
                        }
                    }.also { itemBinding.avtCpLriIvImage.setBackgroundResource(it) }
                }
            }
        }
    }

    companion object {
        const val CODE: String = "00000"
        const val NAME: String = "InventoryMainFragment"
        /**
         * A new fragment with no arguments is returned each time. All data is fetched later in
         * onViewCreated.
         */
        fun createInstance(): InventoryMainFragment {
            return InventoryMainFragment()
        }
    }
}
