/*
 * Shows the service's notices from ApiNotice.getNoticeList in the shared list widget and opens
 * NoticeViewActivity for a tapped row. onCreate sets the layout manager and wires retry before the
 * first request, so the retry action repeats that same request after an error. Each success hands
 * the widget a new NoticeListAdapter over the returned list, and a failure switches the widget to
 * its error status. A row passes on only the notice id; the detail screen fetches the notice
 * itself.
 */
package com.zenrovel.sdk.cashbutton.ui.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.notice.ResNoticeList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.notice.item.NoticeItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNotice
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCommonListActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowCommonBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The service's notices, newest first; a notice opens its page.
 */
internal class NoticeListActivity : AppBaseActivity<AvtcbLyCommonListActivityBinding>() {
    companion object {
        fun start(parent: Activity) {
            // With CLEAR_TOP, if a NoticeListActivity is already in the task, the activities above
            // it are cleared and no second copy is stacked on top.
            val intent = Intent(parent, NoticeListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            parent.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpClaHeader.actionBack { finish() }
        binding.avtCpClaList.setListLayoutManager(LinearLayoutManager(this))
        // Retry calls the same method as the first load, so a failed list can be loaded again
        // without reopening the screen.
        binding.avtCpClaList.actionRetry { requestNoticeList() }
        requestNoticeList()
    }

    /**
     * Unlike the detail screens, this request shows no loading dialog; only a failure changes the
     * list widget's status here.
     */
    private fun requestNoticeList() {
        ApiNotice.getNoticeList(object : IEnvelopeCallback<ResNoticeList> {
            override fun onSuccess(success: ResNoticeList) {
                // A new adapter per success means a retry replaces the whole list rather than
                // adding to it.
                binding.avtCpClaList.setListAdapter(NoticeListAdapter(success.noticeList))
            }

            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCpClaList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    /**
     * An inner class so that rows can call getString and start the detail screen with this
     * activity as parent.
     */
    inner class NoticeListAdapter(private val noticeList: List<NoticeItemEntity>) : RecyclerView.Adapter<NoticeListAdapter.ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(AvtcbLyListRowCommonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bindView(noticeList[position])

        override fun getItemCount(): Int = noticeList.size

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowCommonBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(entity: NoticeItemEntity) {
                itemBinding.avtCpLrcTvTitle.text = entity.title
                // The date is formatted with the list date pattern resource, the same pattern the
                // detail screen uses.
                itemBinding.avtCpLrcTvDescription.text = entity.date.toString(getString(R.string.zenrovel_string_list_date_pattern))
                // Only the id goes into the parcel; title and date shown here are not passed on.
                itemBinding.root.setOnClickListener { NoticeViewActivity.start(this@NoticeListActivity, NoticeParcel(entity.noticeID)) }
            }
        }
    }
}
