/*
 * Shows a paged list of news items and dims the items whose IDs appear in the locally stored
 * rewarded list. onViewCreated sets up the list view, the scroll listener and the retry action,
 * then requests the first page. Each successful response updates currentPage and hasMore, and
 * these two fields decide whether any later request is made. The inner adapter reads the
 * fragment's rewarded and hasMore fields while binding rows, so onResume reloads rewarded and
 * rebinds every row. Tapping a row opens the detail screen with the item's ID and the cash and
 * scroll values from the latest response.
 */
package com.zenrovel.sdk.cashbutton.ui.newspick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.RecyclerViewScroller
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NewsPickViewParcel
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.itemdecoration.VerticalDividerItemDecoration
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNews
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowNewsPickBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNewsPickMainFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment

internal class NewsPickMainFragment : MainBaseFragment<AvtcbLyNewsPickMainFragmentBinding>() {

    companion object {
        fun createInstance(): NewsPickMainFragment = NewsPickMainFragment()
        const val NAME = "NewsPickMainFragment"
        const val CODE = "00000"
    }

    /**
     * Snapshot of rewarded news IDs taken when the fragment is constructed; onResume re-reads it
     * before rebinding, so dimming follows the stored list.
     */
    private var rewarded: List<String> = PrefRepository.NewsPick.rewarded
    private val mAdapter: NewsPickListAdapter = NewsPickListAdapter()

    /**
     * Next page to request; a successful response sets it to the returned page plus one.
     */
    private var currentPage: Int = 1
    /**
     * Once a response reports no more pages, requestNewsPicks and onLoadMore both return without
     * doing anything.
     */
    private var hasMore: Boolean = true



    override fun receiveBalanceUpdate() {
    }

    override fun receiveOnMark() {
        // Exceptions from updateMark are logged here instead of propagating to the caller of
        // receiveOnMark.
        try {
            updateMark()
        } catch (ex: Exception) {
            LogTracer.e {
                "$NAME -> receiveOnMark -> Exception { ${ex.message}"
            }
        }
    }

    private fun updateMark() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        rewarded = PrefRepository.NewsPick.rewarded
        // Rebinding every row makes each one recompute its alpha against the refreshed rewarded
        // list.
        mAdapter.notifyDataSetChanged()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(parentActivity)
        val loadMoreScroller = object : RecyclerViewScroller(linearLayoutManager) {
            override fun onLoadMore(index: Int, count: Int, recyclerView: RecyclerView) {
                // The request is delayed by 1000 ms, and isAvailable is checked again inside the
                // delayed block because the view may be gone by the time it runs.
                if (!hasMore) return
                binding.avtCpNpmfWrapList.postDelayed({
                    if (!isAvailable()) return@postDelayed
                    this@NewsPickMainFragment.requestNewsPicks()
                }, 1000)
            }
        }

        binding.avtCpNpmfWrapList.apply {
            setListLayoutManager(linearLayoutManager)
            setListAddOnScrollListener(loadMoreScroller)
            setListHasFixedSize(false)
            setListAdapter(mAdapter)
            setListAddItemDecoration(
                VerticalDividerItemDecoration(parentActivity,
                    R.drawable.avtcb_d_v_l_dfe4e9_s24_t5_b5,
                    11.toPX.toInt(),
                    false)
            )
            // The list starts in LOADING status. Retry calls requestNewsPicks again, which asks
            // for the same currentPage because a failure leaves it unchanged.
            setStatus(ComplexListView.ComplexStatus.LOADING)
            actionRetry {
                if (!isAvailable()) return@actionRetry
                requestNewsPicks()
            }
        }
        updateMark()
        // The first call uses currentPage 1, so its response resets the adapter's list.
        requestNewsPicks()
    }

    fun refresh() {
        LogTracer.i { """$NAME -> requestNewsPicks -> refresh()""" }
    }

    private fun requestNewsPicks() {

        if (!hasMore) {
            LogTracer.i { """$NAME -> requestNewsPicks hasMore $hasMore""" }
            return
        }
        LogTracer.i { """$NAME -> requestNewsPicks currentPage : $currentPage, hasMore : $hasMore""" }

        loadingDialog.show()

        // Both callbacks return early when the fragment is no longer available, leaving the dialog
        // and paging state untouched. For example, a response with page 2 sets currentPage to 3
        // and appends the new items, because only page 1 resets the list.
        ApiNews.getNewsList(currentPage, object : IEnvelopeCallback<ResNewsList> {
            override fun onSuccess(success: ResNewsList) {
                if (isAvailable().not()) return
                currentPage = success.page + 1
                hasMore = success.hasMore
                mAdapter.setList(success.page == 1, success)
                loadingDialog.dismiss()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable().not()) return
                // A failure does not change currentPage or hasMore, so the next request repeats
                // the same page.
                loadingDialog.dismiss()
                LogTracer.e { """$NAME -> requestNewsPicks -> failure $failure""" }
            }
        })
    }

    private inner class NewsPickListAdapter : RecyclerView.Adapter<NewsPickListAdapter.ItemViewHolder>() {

        /**
         * Holds only the most recent response. Its cash and scroll values are used for clicks on
         * every row, including rows that came from earlier pages.
         */
        var resNewsList: ResNewsList? = null
        var newsItems: MutableList<NewsItemEntity> = mutableListOf()

        /**
         * If reset is true, the list is cleared before appending. For example, with 30 items
         * loaded, a page-1 response of 10 items leaves 10; any other page adds its items, giving
         * 40.
         */
        fun setList(reset: Boolean = false, resNewsList: ResNewsList) {
            this.resNewsList = resNewsList
            if (reset) newsItems.clear()
            newsItems.addAll(resNewsList.newsItems)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = AvtcbLyListRowNewsPickBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            if (!isAvailable()) return
            holder.bindView(newsItems[position], position)
        }

        private fun isRewarded(position: Int): Boolean {
            // Valid only for positions 0 to itemCount minus 1, since the position indexes
            // newsItems directly.
            return rewarded.contains(newsItems[position].newsID)
        }
        override fun getItemCount(): Int = newsItems.size
        inner class ItemViewHolder(
            private val itemBinding: AvtcbLyListRowNewsPickBinding
        ) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(item: NewsItemEntity, position: Int) {
                // already rewarded items are dimmed
                itemBinding.root.alpha = if (isRewarded(position)) 0.3f else 1.0f
                itemBinding.avtCpLrnplTvTitle.text = item.title
                itemBinding.avtCpLrnplTvGroup.text = item.author
                // A null pubDate produces empty text instead of a formatted date.
                itemBinding.avtCpLrnplTvDate.text = item.pubDate?.toString("yyyy.MM.dd HH:mm") ?: ""
                glider.load(item.image)
                    .centerCrop()
                    .placeholder(R.drawable.avtcb_vd_coin_16x16)
                    .into(itemBinding.avtCpLrnplIvThumbnail)
                itemBinding.avtCpLrnplIvThumbnail.clipToOutline = true
                // The loading indicator appears only on the last row, and only while more pages
                // exist. For example, with 20 items and hasMore true, only position 19 shows it.
                itemBinding.avtCpLrnplLyLoading.toVisible(
                    position == itemCount - 1 && hasMore
                )
                itemBinding.root.setOnClickListener {
                    // The click does nothing while no response has been stored.
                    resNewsList?.let { resNewsList ->
                        NewsPickViewActivity.start(parentActivity, NewsPickViewParcel(
                            item.newsID,
                            resNewsList.cash,
                            resNewsList.scroll)
                        )
                    }
                }
            }
        }
    }
}
