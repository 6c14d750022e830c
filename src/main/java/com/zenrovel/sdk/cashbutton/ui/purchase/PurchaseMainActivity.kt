/*
 * Lists purchasable pick items fetched from the server and, when launched with a landing item ID,
 * brings that item's row into view and opens its detail screen without user input. onCreate reads
 * the UseCashParcel, wires the list, a scroll listener and retry, then calls requestPickItems,
 * whose success callback installs a PurchaseSectionAdapter and starts the landing flow. That flow
 * either smooth-scrolls to the target row, so the idle scroll state later calls
 * landingDetailForScrollPosition, or calls it at once when the row is already near the top.
 * landingDetailForScrollPosition clicks the row, which reaches showPickDetail and
 * PickViewActivity, and clears parcel.landingItemID so the open happens once.
 */
package com.zenrovel.sdk.cashbutton.ui.purchase

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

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
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiUseCash
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowPurchaseContentBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyPurchaseMainActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.pick.PickViewActivity

import java.util.ArrayList

class PurchaseMainActivity : AppBaseActivity<AvtcbLyPurchaseMainActivityBinding>() {

    companion object {
        const val NAME = "PurchaseMainActivity"
        const val CODE = "00000"

        private const val EXTRA_PARCEL = "parcel:UseCashParcel"
        /**
         * With FLAG_ACTIVITY_CLEAR_TOP, if this screen is already in the task, the activities
         * above it are removed rather than a second copy being stacked on top.
         */
        fun start(activity: Activity, parcel: UseCashParcel) {
            Intent(activity, PurchaseMainActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.putExtra(EXTRA_PARCEL, parcel)
                activity.start(it, ActivityTransitionType.NONE.value, false)
            }
        }
    }

    /**
     * Stays null until the first successful response, so landingDetailForScrollPosition does
     * nothing before then; each successful request replaces it.
     */
    private var adapter: PurchaseSectionAdapter? = null

    /**
     * Read from the intent in onCreate; its landingItemID is set to null after the automatic open,
     * which turns later landing attempts into no-ops.
     */
    var parcel: UseCashParcel? = null

    // opens the landing item's detail once its row is visible in the list
    fun landingDetailForScrollPosition() {
        // Returns silently when there is no adapter or no landing ID; otherwise the lookup is
        // queued on the list with a zero delay rather than run inline.
        adapter?.let { sectionAdapter ->
            parcel?.landingItemID?.let { landingItemId ->
                binding.avtCpPmaPurchaseItemList.requestListPostDelayed(
                    {
                        val position = sectionAdapter.getPositionForPurchaseID(landingItemId)
                        if (position > -1) {
                            try {
                                val llm = binding.avtCpPmaPurchaseItemList.getListLayoutManager() as LinearLayoutManager
                                // Accepts positions up to the first fully visible index plus the
                                // number of attached children, e.g. first 3 and 6 children allow
                                // up to 9; findFirstCompletelyVisibleItemPosition gives -1 when no
                                // row is fully visible, lowering the bound by one, and the
                                // findViewByPosition null check below skips rows that have no
                                // view.
                                if (position <= llm.childCount + llm.findFirstCompletelyVisibleItemPosition()) {
                                    sectionAdapter.getPurchaseItemEntity(position)?.also { entity ->
                                        if (landingItemId == entity.pickItemID) {
                                            llm.findViewByPosition(position)?.apply {
                                                // Clear the landing ID once the row has a view and
                                                // before clicking, so the next idle scroll state,
                                                // which calls this method again, does not open the
                                                // detail a second time.
                                                parcel?.landingItemID = null
                                                // Triggers the click listener set in bindContent, so
                                                // the same showPickDetail path as a user tap is
                                                // used.
                                                findViewById<LinearLayout?>(R.id.avt_cp_lrpcl_wrap_content)?.callOnClick()
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Any exception, such as the layout manager cast failing, is only
                                // logged and the landing ID stays set for the next idle scroll.
                                LogTracer.e { "PurchaseMainActivity -> landingDetailForScrollPosition -> Landing -> Exception { ${e.message} }" }
                            }
                        }
                    }, 0L
                )
            }
        }
    }

    /**
     * Shows the loading dialog for the whole request; on failure the dialog is only dismissed and
     * the list keeps its current status.
     */
    private fun requestPickItems() {
        loadingDialog.show()
        ApiUseCash.getPickItems(
            itemPickType = ItemPickType.PURCHASE,
            response = object : IEnvelopeCallback<ResPickItems> {
                override fun onSuccess(success: ResPickItems) {
                    loadingDialog.dismiss()

                    this@PurchaseMainActivity.adapter = PurchaseSectionAdapter(
                        PickGroupEntity.makePurchaseList(success.pickList)
                    )
                    adapter?.also { adapter ->
                        binding.avtCpPmaPurchaseItemList.setListAdapter(adapter)
                        parcel?.landingItemID?.also { landingItemId ->
                            binding.avtCpPmaPurchaseItemList.requestListPost {
                                try {
                                    val position = adapter.getPositionForPurchaseID(landingItemId)
                                    val llm = binding.avtCpPmaPurchaseItemList.getListLayoutManager() as? LinearLayoutManager
                                    // Rows past the attached-children count are scrolled to first,
                                    // e.g. 5 children and position 7 scrolls, and the scroll
                                    // ending in IDLE calls landingDetailForScrollPosition;
                                    // position -1 (ID not found) gives false and the direct call
                                    // then ignores it, while a null layout manager counts as 0
                                    // children, so every found position scrolls.
                                    val needSmoothScroll = position >= (llm?.childCount ?: 0)
                                    if (needSmoothScroll)
                                        binding.avtCpPmaPurchaseItemList.setListSmoothScrollToPosition(position)
                                    else
                                        landingDetailForScrollPosition()
                                } catch (e: Exception) {
                                    LogTracer.e { "PurchaseMainActivity -> requestPickItems -> Landing -> Exception { ${e.message} }" }
                                }
                            }
                        }
                    }
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // May be null when the extra is absent, in which case the default title is kept and no
        // landing happens.
        parcel = extraParcel(EXTRA_PARCEL)
        parcel?.also {
            // The title is replaced only for launches from the use-cash menu.
            if (it.fromUseCashMenu)
                binding.avtCpPmaHeader.updateTitleText(getString(R.string.zenrovel_string_use))
        }
        binding.avtCpPmaHeader.actionBack {
            finish()
        }

        binding.avtCpPmaPurchaseItemList.setListLayoutManager(LinearLayoutManager(this))
        binding.avtCpPmaPurchaseItemList.setListHasFixedSize(false)
        // Every time scrolling settles the landing open is retried; this is what completes the
        // smooth-scroll branch of requestPickItems.
        binding.avtCpPmaPurchaseItemList.setListAddOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    landingDetailForScrollPosition()
                }
            }
        })
        // The list starts in its loading state, and its retry action reissues the same request.
        binding.avtCpPmaPurchaseItemList.setStatus(ComplexListView.ComplexStatus.LOADING)
        binding.avtCpPmaPurchaseItemList.actionRetry {
            requestPickItems()
        }
        requestPickItems()
    }

    override fun onReceiveFlower(actionName: String) {
        super.onReceiveFlower(actionName)
        // Only the cash-update action refreshes the header balance; other actions get just the
        // base handling.
        if (actionName == Flower.ACTION_NAME_CASH_UPDATE) {
            binding.avtCpPmaHeader.refreshBalance()
        }
    }

    /**
     * One row per PickGroupEntity with a single view type, so every holder is an
     * ItemViewContentViewHolder.
     */
    inner class PurchaseSectionAdapter(private val sections: ArrayList<PickGroupEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = sections.size

        fun getPurchaseItemEntity(scrollPosition: Int): PickItemEntity? {
            // Yields null for a group without a content item; callers pass indices from
            // getPositionForPurchaseID, which lie within sections.
            return sections[scrollPosition].contentItem
        }

        fun getPositionForPurchaseID(pickItemID: String): Int {
            sections.forEach {
                if (it.contentItem?.pickItemID == pickItemID) {
                    // Returns on the first group whose content item has the ID, and -1 is returned
                    // when none match.
                    return sections.indexOf(it)
                }
            }
            return -1
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            val inflate = AvtcbLyListRowPurchaseContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewContentViewHolder(inflate)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entity = sections[position]
            // Groups without a content item are not bound.
            if (entity.contentItem != null) {
                (holder as ItemViewContentViewHolder).bindContent(
                    entity = entity.contentItem!!,
                    category = entity.categoryName
                )
            }
        }

        inner class ItemViewContentViewHolder(private val itemBinding: AvtcbLyListRowPurchaseContentBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            fun bindContent(entity: PickItemEntity, category: String?) {
                // The category header is shown only for rows whose group carries a category name
                // and hidden otherwise, which also resets recycled holders.
                if (category != null) {
                    itemBinding.avtCpLrpclWrapCategory.toVisible(true)
                    itemBinding.avtCpLrpclTvCategoryName.text = category
                } else {
                    itemBinding.avtCpLrpclWrapCategory.toVisible(false)
                }
                itemBinding.avtCpLrpclTvShop.text = entity.brandName
                itemBinding.avtCpLrpclTvName.text = entity.title
                itemBinding.avtCpLrpclTvAmount.text = entity.amount.toLocale
                glider.load(entity.imageUrl).into(itemBinding.avtCpLrpclIvImage)
                itemBinding.avtCpLrpclIvImage.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_t02)

                // The listener is reassigned on every bind so a recycled holder opens the entity
                // it currently shows; it is also what callOnClick in the landing flow invokes.
                itemBinding.avtCpLrpclWrapContent.setOnClickListener {
                    showPickDetail(
                        entity = entity,
                        binding = itemBinding
                    )
                }
            }
        }

        fun showPickDetail(entity: PickItemEntity, binding: AvtcbLyListRowPurchaseContentBinding) {
            val activity = this@PurchaseMainActivity
            // Pairs the shop, name and amount text views with transition-name strings to build a
            // scene transition for the launch.
            val options = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                Pair.create(binding.avtCpLrpclTvShop, activity.getString(R.string.zenrovel_transition_name_pick_shop)),
                Pair.create(binding.avtCpLrpclTvName, activity.getString(R.string.zenrovel_transition_name_pick_name)),
                Pair.create(binding.avtCpLrpclTvAmount, activity.getString(R.string.zenrovel_transition_name_pick_amount))
            )
            // The parcel carries the row's ID and displayed fields plus absolute, and the
            // transition options are passed as a bundle.
            PickViewActivity.start(
                fromActivity = activity,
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

    }
}
