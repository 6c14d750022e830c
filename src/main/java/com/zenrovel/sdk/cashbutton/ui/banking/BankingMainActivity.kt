/*
 * Lists banking products fetched through ApiBanking.getProduct, and opens BankingConfirmActivity
 * with a shared-element transition when a row is tapped. When the launching parcel carries a
 * landingItemID, the screen finds the product whose cash equals it, smooth-scrolls there if it
 * lies past the laid-out rows, and clicks that row once scrolling goes idle. landingItemID is the
 * state shared by the load callback, the idle-scroll listener and the click, and clearing it ends
 * the landing. A response that marks the service unavailable shows a maintenance popup whose close
 * button finishes the screen.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.ProductItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BankingProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiBanking
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyBankingMainActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowBankingProductBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class BankingMainActivity : AppBaseActivity<AvtcbLyBankingMainActivityBinding>() {
    /**
     * Read once in onCreate; its landingItemID is changed here, set to null after the automatic
     * click so that later idle scrolls do nothing.
     */
    private var parcel: UseCashParcel? = null
    /**
     * Stays null until the first successful response, so landing attempts before that do nothing.
     */
    private var productListAdapter: ProductListAdapter? = null

    /**
     * Called from the idle-scroll listener and directly after loading when the target row is
     * already on screen; it needs the adapter, the parcel and a landingItemID, or it returns
     * without work.
     */
    private fun landingDetailForScrollPosition() {
        this.productListAdapter?.let { adapter ->
            this@BankingMainActivity.parcel?.let {
                it.landingItemID?.let { landingItemID ->
                    this@BankingMainActivity.binding.avtCpBmaBankingItemList.requestListPostDelayed({
                        // landingItemID is matched against each product's cash value, not a
                        // separate ID. One that is not a number lands nowhere.
                        val scrollPosition = adapter.getPositionForProductID(landingItemID.toIntOrNull() ?: return@requestListPostDelayed)
                        // -1 means no product has that cash, and nothing happens.
                        if (scrollPosition > -1) {
                            try {
                                (binding.avtCpBmaBankingItemList.getListLayoutManager() as LinearLayoutManager).let {
                                    // Only acts when the target lies within the visible window;
                                    // e.g. first fully visible 3 and childCount 6 accept positions
                                    // up to 9, so a position still out of reach waits for a later
                                    // idle scroll.
                                    if (scrollPosition <= it.childCount + it.findFirstCompletelyVisibleItemPosition()) {
                                        adapter.getProductItemEntity(scrollPosition).let { entity ->
                                            if (landingItemID.toInt() == entity.cash) {
                                                // Cleared once the row has a view and before
                                                // the click, so a click that re-enters scrolling
                                                // cannot land twice, and a row with no view yet
                                                // is tried again on the next idle scroll.
                                                it.findViewByPosition(scrollPosition)?.findViewById<LinearLayout>(R.id.avt_cp_lrbpl_wrap_content)?.let { itemView ->
                                                    this@BankingMainActivity.parcel?.landingItemID = null
                                                    itemView.callOnClick()
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Any failure, such as a layout manager that is not linear, is
                                // logged and ends only this attempt; landingItemID is still set
                                // unless the row was already clicked.
                                LogTracer.e { "BankingMainActivity -> landingDetailForScrollPosition -> Landing -> Exception { ${e.message} }" }
                            }
                        }
                    }, timeout = 0)
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result never closes this screen, whatever the request code.
        if (resultCode == RESULT_CANCELED) return
        // A non-cancelled result for request code 30001 closes this list too; other request codes
        // are ignored.
        if (requestCode == 30001) {
            this@BankingMainActivity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one start() writes, or parcel is null and there is no landing and
        // no title change.
        this.parcel = this.extraParcel<UseCashParcel>("parcel:UseCashParcel")
        // Only an explicit true swaps the header title; null or false keeps the layout's default.
        if (parcel?.fromUseCashMenu == true) {
            this@BankingMainActivity.binding.avtCpBmaHeader.updateTitleText(this@BankingMainActivity.getString(R.string.zenrovel_string_use))
        }
        // init: bankingItem
        this@BankingMainActivity.binding.avtCpBmaBankingItemList.setListLayoutManager(LinearLayoutManager(this@BankingMainActivity))
        this@BankingMainActivity.binding.avtCpBmaBankingItemList.setListHasFixedSize(true)
        // This listener is the second stage of landing: after the smooth scroll started on load
        // comes to rest, the target row has a view and can be clicked.
        this@BankingMainActivity.binding.avtCpBmaBankingItemList.setListAddOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    this@BankingMainActivity.landingDetailForScrollPosition()
                }
            }
        })
        // The list shows loading until the request fails and sets ERROR; the success path installs
        // the adapter instead.
        binding.avtCpBmaBankingItemList.setStatus(ComplexListView.ComplexStatus.LOADING)
        // Retry repeats the same request, and the loading dialog is dismissed whether it succeeds
        // or fails.
        binding.avtCpBmaBankingItemList.actionRetry {
            requestProductList {
                loadingDialog.dismiss()
            }
        }
        // init: inspectPopup
        binding.avtCpBmaLyInspectPopupContainer.toVisible(false)

        // init: header
        binding.avtCpBmaHeader.actionBack {
            this@BankingMainActivity.finish()
        }

        // request
        requestProductList {
            loadingDialog.dismiss()
        }
    }

    /**
     * nextWorker runs first in both callbacks, before any view is updated.
     */
    private fun requestProductList(nextWorker: () -> Unit) {

        ApiBanking.getProduct(callback = object : IEnvelopeCallback<ResProductEntity> {
            override fun onFailure(failure: EnvelopeFailure) {
                nextWorker()

                // set status
                this@BankingMainActivity.binding.avtCpBmaBankingItemList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }

            override fun onSuccess(success: ResProductEntity) {
                nextWorker()

                // Banking Product Item
                this@BankingMainActivity.productListAdapter = ProductListAdapter(productList = success.productList)
                this@BankingMainActivity.productListAdapter?.let { adapter ->
                    // set adapter
                    this@BankingMainActivity.binding.avtCpBmaBankingItemList.setListAdapter(adapter)

                    this@BankingMainActivity.parcel?.let {
                        it.landingItemID?.let { landingItemID ->
                            this@BankingMainActivity.binding.avtCpBmaBankingItemList.requestListPost({
                                try {
                                    // Here a non-numeric landingItemID makes toInt throw, which is
                                    // caught and logged below; the idle-scroll path returns
                                    // quietly instead.
                                    val scrollPosition = adapter.getPositionForProductID(landingItemID.toInt())
                                    // E.g. with 5 rows laid out, position 7 scrolls first and
                                    // lands when idle, while position 2 lands at once; -1 is never
                                    // out of screen and lands nowhere. Without a linear layout
                                    // manager childCount counts as 0, so any found position
                                    // scrolls.
                                    val outScreen = scrollPosition >= ((this@BankingMainActivity.binding.avtCpBmaBankingItemList.getListLayoutManager() as? LinearLayoutManager)?.childCount ?: 0)

                                    when {
                                        outScreen -> {
                                            this@BankingMainActivity.binding.avtCpBmaBankingItemList.setListSmoothScrollToPosition(scrollPosition)
                                        }
                                        !outScreen -> {
                                            this@BankingMainActivity.landingDetailForScrollPosition()
                                        }
                                    }
                                } catch (e: Exception) {
                                    LogTracer.e { "BankingMainActivity -> requestProductList -> Landing -> Exception { ${e.message} }" }
                                }
                            })
                        }
                    }
                }

                // inspect
                success.inspect.let {
                    if (it.available.not()) {
                        this@BankingMainActivity.binding.avtCpBmaIvInspectText.text = it.maintenanceMsg
                        this@BankingMainActivity.binding.avtCpBmaLyInspectPopupContainer.toVisible(true)
                        this@BankingMainActivity.binding.avtCpBmaTvInspectClose.setOnClickListener {
                            this@BankingMainActivity.finish()
                        }
                    }
                }
            }
        })
    }

    /**
     * An inner class, so it can use the activity's image loader, strings and parcel.
     */
    inner class ProductListAdapter(private val productList: List<ProductItemEntity>) : RecyclerView.Adapter<ProductListAdapter.ItemViewHolder>() {

        fun getPositionForProductID(cash: Int): Int {
            // The first product with an equal cash wins when several share it.
            this@ProductListAdapter.productList.forEach { productEntity -> if (productEntity.cash == cash) return this@ProductListAdapter.productList.indexOf(productEntity) }
            return -1
        }

        fun getProductItemEntity(scrollPosition: Int): ProductItemEntity {
            // Throws for a position outside the list; callers pass a position that
            // getPositionForProductID has found.
            return this@ProductListAdapter.productList[scrollPosition]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // Not attached here, since RecyclerView attaches the row view itself.
            val itemBinding = AvtcbLyListRowBankingProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(this@ProductListAdapter.productList[position])
        }

        override fun getItemCount(): Int {
            return this@ProductListAdapter.productList.size
        }

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowBankingProductBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            fun bindView(entity: ProductItemEntity) {
                this@BankingMainActivity.glider.load(entity.iconUrl).into(itemBinding.avtCpLrbplIvIcon)

                itemBinding.avtCpLrbplTvWon.text = entity.name
                itemBinding.avtCpLrbplTvCash.text = String.format(this@BankingMainActivity.getString(R.string.zenrovel_string_banking_product_cash), entity.cash)

                // Picks the icon background by won: 3,000 gives t03, 7,500 gives t02, and 10,000
                // or more gives t04. It is stored on the entity so the confirm parcel carries the
                // same background.
                entity.bgResId = when {
                    entity.won < 5_000 -> R.drawable.avtcb_shp_rt_pick_item_t03
                    entity.won < 10_000 -> R.drawable.avtcb_shp_rt_pick_item_t02
                    else -> R.drawable.avtcb_shp_rt_pick_item_t04
                }

                itemBinding.avtCpLrbplIvIcon.setBackgroundResource(entity.bgResId)
                // This view is also the one the landing code finds and clicks; each bind replaces
                // the listener with one for the newly bound product.
                itemBinding.avtCpLrbplWrapContent.setOnClickListener {
                    this@ProductListAdapter.showProductDetail(entity, itemBinding)
                }
            }
        }

        fun showProductDetail(entity: ProductItemEntity, binding: AvtcbLyListRowBankingProductBinding) {
            // The three row views are paired with transition names so that they can animate into
            // views with the same names on the next screen.
            val options = ActivityOptions.makeSceneTransitionAnimation(
                this@BankingMainActivity,
                Pair.create(binding.avtCpLrbplIvIcon, this@BankingMainActivity.getString(R.string.zenrovel_transition_name_banking_image)),
                Pair.create(binding.avtCpLrbplTvWon, this@BankingMainActivity.getString(R.string.zenrovel_transition_name_banking_won)),
                Pair.create(binding.avtCpLrbplTvCash, this@BankingMainActivity.getString(R.string.zenrovel_transition_name_banking_cash))
            )
            // move to Banking Confirm Activity
            BankingConfirmActivity.start(
                this@BankingMainActivity,
                parcel = BankingProductParcel(
                    entity.name, entity.won, entity.cash, entity.iconUrl, entity.bgResId
                ),
                options = options?.toBundle()
            )
        }
    }

    companion object {

        const val NAME = "BankingMainActivity"
        const val CODE = "00000"

        /**
         * CLEAR_TOP brings a copy of this screen that is already in the task back to the top and
         * closes the screens above it; the parcel goes under the key onCreate reads.
         */
        fun start(activity: Activity, parcel: UseCashParcel) {
            val intent = Intent(activity, BankingMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("parcel:UseCashParcel", parcel)
            activity.start(intent, ActivityTransitionType.NONE.value, finishAfter = false)
        }
    }
}
