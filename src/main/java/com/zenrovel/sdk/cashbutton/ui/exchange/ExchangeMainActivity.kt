/*
 * Shows the exchange products and opens a confirmation for the one tapped. The product list loads
 * on create and again on a retry. The response can also report maintenance, in which case a popup
 * with the server's message covers the list and its close button leaves the screen. Any
 * non-cancelled result from the confirmation finishes this screen as well.
 */
package com.zenrovel.sdk.cashbutton.ui.exchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.ProductItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.ExchangeProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiExchange
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyBankingMainActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowBankingProductBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The exchange products: cash into the host app's currency. A product opens its confirmation,
 * and a completed exchange closes this list too.
 */
internal class ExchangeMainActivity : AppBaseActivity<AvtcbLyBankingMainActivityBinding>() {
    companion object {
        /**
         * The UseCashParcel only decides the title; the key it is stored under must match the one
         * onCreate reads.
         */
        fun start(activity: Activity, parcel: UseCashParcel) {
            val intent = Intent(activity, ExchangeMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("parcel:UseCashParcel", parcel)
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title names the host app's currency by default. A parcel with fromUseCashMenu set
        // swaps it for the generic use title, while a missing parcel keeps the currency title.
        binding.avtCpBmaHeader.updateTitleText(getString(R.string.zenrovel_string_use_cash_exchange_menu_title, AppConstants.Setting.AppInfo.currencyName))
        if (extraParcel<UseCashParcel>("parcel:UseCashParcel")?.fromUseCashMenu == true) {
            binding.avtCpBmaHeader.updateTitleText(getString(R.string.zenrovel_string_use))
        }
        binding.avtCpBmaHeader.actionBack { finish() }
        // The maintenance popup starts hidden, so that only a response reporting the product as
        // unavailable shows it.
        binding.avtCpBmaLyInspectPopupContainer.toVisible(false)
        binding.avtCpBmaBankingItemList.setListLayoutManager(LinearLayoutManager(this))
        binding.avtCpBmaBankingItemList.actionRetry { requestProductList() }
        requestProductList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_CANCELED finishes this screen, including RESULT_OK and
        // custom codes, so a completed exchange does not return to the product list.
        if (requestCode == ExchangeConfirmActivity.REQUEST_CODE && resultCode != RESULT_CANCELED) finish()
    }

    private fun requestProductList() {
        ApiExchange.getProduct(object : IEnvelopeCallback<ResProductEntity> {
            override fun onSuccess(success: ResProductEntity) {
                // The list is filled even during maintenance; the popup is drawn over it and its
                // close button finishes the activity, so the rows cannot be reached.
                binding.avtCpBmaBankingItemList.setListAdapter(ProductListAdapter(success.productList))
                if (success.inspect.available.not()) {
                    binding.avtCpBmaIvInspectText.text = success.inspect.maintenanceMsg
                    binding.avtCpBmaLyInspectPopupContainer.toVisible(true)
                    binding.avtCpBmaTvInspectClose.setOnClickListener { finish() }
                }
            }

            // On failure the list shows its ERROR status, and the retry action repeats the
            // request.
            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCpBmaBankingItemList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    inner class ProductListAdapter(private val productList: List<ProductItemEntity>) : RecyclerView.Adapter<ProductListAdapter.ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(AvtcbLyListRowBankingProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bindView(productList[position])

        override fun getItemCount(): Int = productList.size

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowBankingProductBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(entity: ProductItemEntity) {
                glider.load(entity.iconUrl).into(itemBinding.avtCpLrbplIvIcon)
                // The row shows the product name and its cash price; the won value only travels in
                // the parcel passed to the confirmation.
                itemBinding.avtCpLrbplTvWon.text = entity.name
                itemBinding.avtCpLrbplTvCash.text = getString(R.string.zenrovel_string_banking_product_cash, entity.cash)
                // The same background drawable is passed in the parcel below, so the confirmation
                // shows the icon the same way.
                itemBinding.avtCpLrbplIvIcon.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_t02)
                itemBinding.avtCpLrbplWrapContent.setOnClickListener {
                    // The confirmation is started with no options; its result comes back to
                    // onActivityResult under ExchangeConfirmActivity.REQUEST_CODE.
                    ExchangeConfirmActivity.start(
                        this@ExchangeMainActivity,
                        ExchangeProductParcel(entity.productID, entity.name, entity.iconUrl, R.drawable.avtcb_shp_rt_pick_item_t02, entity.won, entity.cash),
                        null
                    )
                }
            }
        }
    }
}
