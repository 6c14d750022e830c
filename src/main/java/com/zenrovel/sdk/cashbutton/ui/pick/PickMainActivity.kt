/*
 * Lists the pick items from ApiUseCash.getPickItems with ItemPickType.PICK, grouped into rows by
 * PickGroupEntity.makePurchaseList, and opens PickViewActivity for a tapped row. onCreate reads
 * the UseCashParcel before the first request, because both the header title and the landing-item
 * check in the success callback read it. The list starts in the loading status, a failure switches
 * it to error, and the retry action repeats the request. The header balance refreshes whenever a
 * cash-update flower arrives while this screen is open.
 */
package com.zenrovel.sdk.cashbutton.ui.pick

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.ItemPickType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.PickItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.PickParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.entity.pick.PickGroupEntity
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiUseCash
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowPurchaseContentBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyPickMainActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The items to pick with cash, by category; a row opens the item. Opened on an item (the
 * dashboard's landing item), it opens that item once the list is in.
 */
class PickMainActivity : AppBaseActivity<AvtcbLyPickMainActivityBinding>() {

    companion object {
        const val NAME = "PickMainActivity"
        const val CODE = "00000"

        /**
         * The one key both start and onCreate use for the parcel.
         */
        private const val EXTRA_PARCEL = "parcel:UseCashParcel"
        fun start(activity: Activity, parcel: UseCashParcel) {
            Intent(activity, PickMainActivity::class.java).also {
                // With CLEAR_TOP, an existing PickMainActivity in the task is reused: the
                // activities above it are cleared and no second copy is stacked.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.putExtra(EXTRA_PARCEL, parcel)
                activity.start(it, ActivityTransitionType.NONE.value, false)
            }
        }
    }

    /**
     * Nullable: when started without the extra, the title stays as it is and no landing item
     * opens.
     */
    private var parcel: UseCashParcel? = null

    private fun requestPickItems() {
        // The dialog covers the first load and each retry, and both callbacks dismiss it.
        loadingDialog.show()
        ApiUseCash.getPickItems(
            itemPickType = ItemPickType.PICK,
            response = object : IEnvelopeCallback<ResPickItems> {
                override fun onSuccess(success: ResPickItems) {
                    loadingDialog.dismiss()
                    // Each success builds a new adapter from the whole pickList, so a retry
                    // replaces the list.
                    binding.avtCpPkmaPickItemList.setListAdapter(PickSectionAdapter(PickGroupEntity.makePurchaseList(success.pickList)))
                    // The landing item opens once; an ID that no item has opens nothing.
                    parcel?.landingItemID?.let { landingItemID ->
                        parcel?.landingItemID = null
                        // find takes the first item whose id matches. A null row opens the item
                        // with no shared-element animation.
                        success.pickList.find { it.pickItemID == landingItemID }?.let { showPickDetail(it, null) }
                    }
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    binding.avtCpPkmaPickItemList.setStatus(ComplexListView.ComplexStatus.ERROR)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be read before requestPickItems so that the success callback can see the landing
        // item id.
        parcel = extraParcel(EXTRA_PARCEL)
        // The title is changed only when the screen is opened from the use-cash menu.
        if (parcel?.fromUseCashMenu == true) {
            binding.avtCpPkmaHeader.updateTitleText(getString(R.string.zenrovel_string_use))
        }
        binding.avtCpPkmaHeader.actionBack {
            finish()
        }
        binding.avtCpPkmaPickItemList.setListLayoutManager(LinearLayoutManager(this))
        // The list stays LOADING until a callback either sets the adapter or sets ERROR.
        binding.avtCpPkmaPickItemList.setStatus(ComplexListView.ComplexStatus.LOADING)
        binding.avtCpPkmaPickItemList.actionRetry {
            requestPickItems()
        }
        requestPickItems()
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        // Other flower actions go only to the base class.
        if (actionName == Flower.ACTION_NAME_CASH_UPDATE) {
            binding.avtCpPkmaHeader.refreshBalance()
        }
    }

    /**
     * Opens the item; from a row, its shop, name and amount move into the item's screen.
     */
    private fun showPickDetail(entity: PickItemEntity, row: AvtcbLyListRowPurchaseContentBinding?) {
        // Each row view is paired with a transition name from resources. For a pair to animate,
        // the same name has to be set on the matching view of the opened screen.
        val options = row?.let {
            ActivityOptions.makeSceneTransitionAnimation(
                this,
                Pair.create(it.avtCpLrpclTvShop, getString(R.string.zenrovel_transition_name_pick_shop)),
                Pair.create(it.avtCpLrpclTvName, getString(R.string.zenrovel_transition_name_pick_name)),
                Pair.create(it.avtCpLrpclTvAmount, getString(R.string.zenrovel_transition_name_pick_amount))
            )
        }
        // The fields are copied into PickParcel so the item screen can draw at once without a
        // request of its own.
        PickViewActivity.start(
            fromActivity = this,
            parcel = PickParcel(
                pickItemID = entity.pickItemID,
                brandName = entity.brandName,
                title = entity.title,
                amount = entity.amount,
                imageUrl = entity.imageUrl,
                absolute = entity.absolute
            ),
            options = options?.toBundle()
        )
    }

    /**
     * Each section is one row, and all rows share the same content layout.
     */
    inner class PickSectionAdapter(private val sections: List<PickGroupEntity>) : RecyclerView.Adapter<PickSectionAdapter.ItemViewContentViewHolder>() {

        override fun getItemCount(): Int = sections.size

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): ItemViewContentViewHolder =
            ItemViewContentViewHolder(AvtcbLyListRowPurchaseContentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemViewContentViewHolder, position: Int) {
            // A section whose contentItem is null gets no binding in this call.
            sections[position].contentItem?.let { holder.bindContent(it, sections[position].categoryName) }
        }

        inner class ItemViewContentViewHolder(private val itemBinding: AvtcbLyListRowPurchaseContentBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            fun bindContent(entity: PickItemEntity, category: String?) {
                // The category band shows only when the section carries a category name; a null
                // name hides it.
                itemBinding.avtCpLrpclWrapCategory.toVisible(category != null)
                itemBinding.avtCpLrpclTvCategoryName.text = category
                itemBinding.avtCpLrpclTvShop.text = entity.brandName
                itemBinding.avtCpLrpclTvName.text = entity.title
                itemBinding.avtCpLrpclTvAmount.text = entity.amount.toLocale
                glider.load(entity.imageUrl).into(itemBinding.avtCpLrpclIvImage)
                // The same background shape the item screen sets behind its image.
                itemBinding.avtCpLrpclIvImage.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_t01)
                itemBinding.avtCpLrpclWrapContent.setOnClickListener {
                    // The row's binding is passed so that its shop, name and amount views join the
                    // transition.
                    showPickDetail(entity, itemBinding)
                }
            }
        }
    }
}
