/*
 * Shows the server's roulette entries as rows in a ComplexListView. onCreate wires the header's
 * back action and the list's retry action, puts the list in its loading state and makes the first
 * request. requestRouletteList shows the loading dialog and asks ApiRoulette for the list. Its
 * callback dismisses the dialog on both outcomes, then either hands the entries to
 * RouletteListAdapter, which fills each row's title and description, or puts the list in its error
 * state, from which retry runs the same request again.
 */
package com.zenrovel.sdk.cashbutton.ui.roulette

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRouletteList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RouletteItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiRoulette
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowRouletteBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyRouletteListActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The roulettes the tickets are for, as the server lists them.
 */
class RouletteListActivity : AppBaseActivity<AvtcbLyRouletteListActivityBinding>() {

    companion object {
        const val NAME = "RouletteListActivity"
        const val CODE = "00000"

        /**
         * With FLAG_ACTIVITY_CLEAR_TOP, if this activity already runs in the task, the activities
         * above it are cleared, so a second list is not stacked on top of the first.
         */
        fun start(activity: Activity) {
            Intent(activity, RouletteListActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.start(it, ActivityTransitionType.NONE.value, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpRlaHeader.actionBack { finish() }
        binding.avtCpRlaRouletteList.setListLayoutManager(LinearLayoutManager(this))
        binding.avtCpRlaRouletteList.setStatus(ComplexListView.ComplexStatus.LOADING)
        // Retry reuses requestRouletteList, so each attempt shows the loading dialog again and, on
        // success, sets a new adapter built from that response.
        binding.avtCpRlaRouletteList.actionRetry { requestRouletteList() }
        requestRouletteList()
    }

    private fun requestRouletteList() {
        loadingDialog.show()
        ApiRoulette.getRouletteList(object : IEnvelopeCallback<ResRouletteList> {
            override fun onSuccess(success: ResRouletteList) {
                loadingDialog.dismiss()
                // An empty rouletteList gives an adapter with zero rows.
                binding.avtCpRlaRouletteList.setListAdapter(RouletteListAdapter(success.rouletteList))
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                binding.avtCpRlaRouletteList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    private class RouletteListAdapter(private val rouletteList: List<RouletteItemEntity>) : RecyclerView.Adapter<RouletteListAdapter.ItemViewHolder>() {
        override fun getItemCount(): Int = rouletteList.size

        /**
         * attachToParent is false because the RecyclerView adds each row view to itself; parent is
         * still passed so the row's layout attributes are applied.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
            ItemViewHolder(AvtcbLyListRowRouletteBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.itemBinding.avtCpLrrTvTitle.text = rouletteList[position].title
            holder.itemBinding.avtCpLrrTvDescription.text = rouletteList[position].description
        }

        class ItemViewHolder(val itemBinding: AvtcbLyListRowRouletteBinding) : RecyclerView.ViewHolder(itemBinding.root)
    }
}
