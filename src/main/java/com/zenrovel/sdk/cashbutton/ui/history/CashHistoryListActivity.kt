/*
 * Loads the account's cash history on create and again on each retry from the list's error state.
 * Each row shows the entry's title, the signed cash amount, its date and the balance after it. A
 * successful response replaces the adapter, and a failure switches the list to its ERROR status.
 */
package com.zenrovel.sdk.cashbutton.ui.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.history.ResCashHistory
import com.zenrovel.sdk.cashbutton.core.entity.network.response.history.item.CashHistoryItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiHistory
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCommonListActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowCommonBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * Every change of the account's cash, newest first: what it was, the cash it added or took, and
 * the balance after it.
 */
internal class CashHistoryListActivity : AppBaseActivity<AvtcbLyCommonListActivityBinding>() {
    companion object {
        fun start(activity: Activity) {
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in the task
            // instead of adding a second one.
            val intent = Intent(activity, CashHistoryListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpClaHeader.actionBack { finish() }
        binding.avtCpClaList.setListLayoutManager(LinearLayoutManager(this))
        // The retry action reruns the same request as the first load.
        binding.avtCpClaList.actionRetry { requestCashHistory() }
        requestCashHistory()
    }

    private fun requestCashHistory() {
        ApiHistory.getCashHistory(object : IEnvelopeCallback<ResCashHistory> {
            override fun onSuccess(success: ResCashHistory) {
                // The adapter is replaced wholesale, so the rows always match the latest response.
                binding.avtCpClaList.setListAdapter(CashHistoryAdapter(success.historyList))
            }

            override fun onFailure(failure: EnvelopeFailure) {
                // The previous adapter, if any, is kept while the list shows its ERROR status.
                binding.avtCpClaList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    /**
     * The adapter keeps the server's order and never changes the list.
     */
    inner class CashHistoryAdapter(private val historyList: List<CashHistoryItemEntity>) : RecyclerView.Adapter<CashHistoryAdapter.ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(AvtcbLyListRowCommonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bindView(historyList[position])

        override fun getItemCount(): Int = historyList.size

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowCommonBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(entity: CashHistoryItemEntity) {
                itemBinding.avtCpLrcTvTitle.text = entity.title
                // Cash added shows with its plus sign, cash spent with its minus sign.
                val cash = if (entity.cash > 0) "+${entity.cash.toLocale}" else entity.cash.toLocale
                // Only a strictly positive amount gets a plus sign, so 50 becomes "+" followed by
                // its locale form, while 0 shows with no sign.
                itemBinding.avtCpLrcTvValue.text = getString(R.string.zenrovel_string_cash_history_cash, cash)
                // The description combines the date, in the shared list pattern, with the balance
                // after the change, formatted by locale.
                itemBinding.avtCpLrcTvDescription.text = getString(
                    R.string.zenrovel_string_cash_history_balance,
                    entity.dateTime.toString(getString(R.string.zenrovel_string_list_date_pattern)),
                    entity.balance.toLocale
                )
            }
        }
    }
}
