/*
 * Loads the FAQ list once on create and again on each retry from the list's error state. Every row
 * shows its question, category and answer, and rows take no taps.
 */
package com.zenrovel.sdk.cashbutton.ui.faq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResFaqList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.FaqItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCommonListActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowCommonBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The questions users ask most, each with its category and answer.
 */
internal class FaqActivity : AppBaseActivity<AvtcbLyCommonListActivityBinding>() {
    companion object {
        fun start(parent: Activity) {
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance instead of
            // stacking a second one.
            val intent = Intent(parent, FaqActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            parent.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpClaHeader.actionBack { finish() }
        binding.avtCpClaList.setListLayoutManager(LinearLayoutManager(this))
        // The retry action repeats the same request the first load made.
        binding.avtCpClaList.actionRetry { requestFaqList() }
        requestFaqList()
    }

    private fun requestFaqList() {
        ApiSupport.getFaqList(object : IEnvelopeCallback<ResFaqList> {
            // Each successful response replaces the adapter outright. A failure shows the ERROR
            // status and keeps the previous adapter.
            override fun onSuccess(success: ResFaqList) {
                binding.avtCpClaList.setListAdapter(FaqListAdapter(success.faqList))
            }

            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCpClaList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    /**
     * The adapter shows the server's list in the server's order and never changes it.
     */
    inner class FaqListAdapter(private val faqList: List<FaqItemEntity>) : RecyclerView.Adapter<FaqListAdapter.ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(AvtcbLyListRowCommonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bindView(faqList[position])

        override fun getItemCount(): Int = faqList.size

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowCommonBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(entity: FaqItemEntity) {
                itemBinding.avtCpLrcTvTitle.text = entity.question
                // The category goes in the value slot of the shared list row, the same slot the
                // other lists use for a date or a cash amount.
                itemBinding.avtCpLrcTvValue.text = entity.category
                itemBinding.avtCpLrcTvDescription.text = entity.answer
            }
        }
    }
}
