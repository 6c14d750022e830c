/*
 * Builds a menu screen of cash-use options, adding one tile for each feature switched on in
 * AppConstants.Setting.AppInfo. onViewCreated first wires the header's close action to the parent
 * activity. It then checks the pick, purchase, transfer and exchange flags in that order. Each
 * enabled flag gets a tile built by makeMenuView, with a click handler that starts the matching
 * activity and passes a UseCashParcel marked as coming from this menu, and the tile is appended to
 * the grid. Balance updates arriving through receiveBalanceUpdate refresh only the header.
 */
package com.zenrovel.sdk.cashbutton.ui.use

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyUseCashMainFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.exchange.ExchangeMainActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment
import com.zenrovel.sdk.cashbutton.ui.pick.PickMainActivity
import com.zenrovel.sdk.cashbutton.ui.purchase.PurchaseMainActivity

internal class UseCashMainFragment : MainBaseFragment<AvtcbLyUseCashMainFragmentBinding>() {

    companion object {
        const val CODE: String = "00000"
        const val NAME: String = "UseCashMainFragment"
        fun createInstance(): UseCashMainFragment {
            return UseCashMainFragment()
        }
    }

    /**
     * Inflates the row with a null parent, so the inflater attaches no layout params. The fixed
     * square size and margins are therefore set here explicitly as RelativeLayout params.
     */
    private fun makeMenuView(iconSrc: Int, title: String, description: String) =
        LayoutInflater.from(requireContext()).inflate(R.layout.avtcb_ly_list_row_use_cash_menu, null).apply {
            val iconImageView = findViewById<ImageView>(R.id.avt_cp_lrucm_iv)
            iconImageView.setImageResource(iconSrc)

            val titleTextView = findViewById<TextView>(R.id.avt_cp_lrucm_tv_title)
            titleTextView.text = title

            val descriptionTextView = findViewById<TextView>(R.id.avt_cp_lrucm_tv_description)
            descriptionTextView.text = description

            // toPX converts the value and toInt truncates it; with a factor of 2.0, the size 150
            // becomes 300 pixels and the margin 6 becomes 12.
            val viewSize: Int = 150.toPX.toInt()
            val viewMargin: Int = 6.toPX.toInt()
            this.layoutParams = RelativeLayout.LayoutParams(viewSize, viewSize).apply {
                setMargins(viewMargin, viewMargin, viewMargin, viewMargin)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing goes through the parent activity rather than this fragment, so the whole host
        // screen is dismissed.
        this.binding.avtCpUcmfHeader.actionClose {
            this@UseCashMainFragment.parentActivity.actionClose()
        }

        val appInfo = AppConstants.Setting.AppInfo
        // Tiles are added in this fixed order and only for enabled flags, so the grid has no gaps.
        // If all four flags are off, the grid stays empty.
        if (appInfo.usePick) {
            val iconSrc = R.drawable.avtcb_ic_pick
            val title = getString(R.string.zenrovel_string_use_cash_pick_menu_title)
            val description = getString(R.string.zenrovel_string_use_cash_pick_menu_description)
            val sourceView = this.makeMenuView(iconSrc, title, description)
            sourceView.setOnClickListener {
                // Each click builds a fresh parcel, so repeated taps start separate activity
                // launches with identical arguments.
                PickMainActivity.start(this.parentActivity, UseCashParcel(fromUseCashMenu = true))
            }
            this.binding.avtCpUcmfLyGrid.addView(sourceView)
        }
        if (appInfo.usePurchase) {
            val iconSrc = R.drawable.avtcb_ic_purchase
            val title = getString(R.string.zenrovel_string_use_cash_purchase_menu_title)
            val description = getString(R.string.zenrovel_string_use_cash_purchase_menu_description)
            val sourceView = this.makeMenuView(iconSrc, title, description)
            sourceView.setOnClickListener {
                PurchaseMainActivity.start(this.parentActivity, UseCashParcel(fromUseCashMenu = true))
            }
            this.binding.avtCpUcmfLyGrid.addView(sourceView)
        }
        if (appInfo.useTransfer) {
            val iconSrc = R.drawable.avtcb_ic_banking
            val title = getString(R.string.zenrovel_string_use_cash_transfer_menu_title)
            val description = getString(R.string.zenrovel_string_use_cash_transfer_menu_description)
            val sourceView = this.makeMenuView(iconSrc, title, description)
            sourceView.setOnClickListener {
                BankingMainActivity.start(this.parentActivity, UseCashParcel(fromUseCashMenu = true))
            }
            this.binding.avtCpUcmfLyGrid.addView(sourceView)
        }
        if (appInfo.useExchange) {
            // Only the exchange tile formats its title and description with the configured
            // currency name as a string argument.
            val currencyName = appInfo.currencyName
            val iconSrc = R.drawable.avtcb_ic_exchange
            val title = getString(R.string.zenrovel_string_use_cash_exchange_menu_title, currencyName)
            val description = getString(R.string.zenrovel_string_use_cash_exchange_menu_description, currencyName)
            val sourceView = this.makeMenuView(iconSrc, title, description)
            sourceView.setOnClickListener {
                ExchangeMainActivity.start(this.parentActivity, UseCashParcel(fromUseCashMenu = true))
            }
            this.binding.avtCpUcmfLyGrid.addView(sourceView)
        }
    }

    /**
     * Refreshes only the header's balance display; the menu tiles show no balance and are left as
     * built.
     */
    override fun receiveBalanceUpdate() {
        this.binding.avtCpUcmfHeader.refreshBalance()
    }
}
