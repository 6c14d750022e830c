/*
 * One offerwall tab's page: it shows offers in a list and makes no request of its own. Its adapter
 * is a public field, so the hosting fragment can drive it. setOfferWalls swaps the data, refresh
 * redraws the rows after an optional delay, and checkAdvertiseID scrolls once to the offer held in
 * the parent's advertiseID. The list's retry action goes back to the parent
 * OfferWallMainFragment's requestOfferWalls with isRetry set to true.
 */
package com.zenrovel.sdk.cashbutton.ui.offerwall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowOfferwallBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyOfferwallListFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

/**
 * One offerwall tab's page: the offers its parent hands it.
 */
internal class OfferWallListFragment : AppBaseFragment<AvtcbLyOfferwallListFragmentBinding>() {
    companion object {
        fun createInstance(position: Int): OfferWallListFragment {
            // The position is put into the arguments bundle under "position", which the system
            // keeps with the fragment across recreation.
            return OfferWallListFragment().apply { arguments = Bundle().apply { putInt("position", position) } }
        }
    }

    /**
     * The adapter is created with the fragment, before its view exists, so data can be handed to
     * it before onViewCreated attaches it to the list.
     */
    val offerWallAdapter = OfferWallAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.avtCpOlfWrapList.setListLayoutManager(LinearLayoutManager(requireContext()))
        binding.avtCpOlfWrapList.setListAdapter(offerWallAdapter)
        // The as? cast means that under any parent other than OfferWallMainFragment, retry does
        // nothing.
        binding.avtCpOlfWrapList.actionRetry { (parentFragment as? OfferWallMainFragment)?.requestOfferWalls(isRetry = true) }
    }

    inner class OfferWallAdapter : RecyclerView.Adapter<OfferWallAdapter.ItemViewHolder>() {
        private var offerWalls: List<OfferWallItemEntity> = emptyList()

        /**
         * Only swaps the reference; the rows change once refresh posts notifyDataSetChanged.
         */
        fun setOfferWalls(offerWalls: List<OfferWallItemEntity>) {
            this.offerWalls = offerWalls
        }

        fun refresh(delayMilliseconds: Int = 0, isFirstTimeCheckList: Boolean = false) {
            // The post goes through the fragment's view, so while there is no view nothing is
            // posted. With a delay of 300, the redraw runs 300 ms later on the main thread.
            view?.postDelayed({ notifyDataSetChanged() }, delayMilliseconds.toLong())
        }

        /**
         * Scrolls to the offer the offerwall was opened for, once; a retry keeps the position.
         */
        fun checkAdvertiseID(isRetry: Boolean) {
            val parent = parentFragment as? OfferWallMainFragment ?: return
            // indexOfFirst returns -1 when no offer carries the parent's advertiseID, and the
            // scroll is then skipped.
            val position = offerWalls.indexOfFirst { it.advertiseID == parent.advertiseID }
            // A retry never scrolls; a first load scrolls only if the offer was found and
            // isAvailable() holds.
            if (isRetry.not() && position > -1 && isAvailable()) {
                binding.avtCpOlfWrapList.setListSmoothScrollToPosition(position)
                // The parent's target is cleared after scrolling, so later calls do not move the
                // list to it again.
                parent.advertiseID = null
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(AvtcbLyListRowOfferwallBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) = holder.bindView(offerWalls[position])

        override fun getItemCount(): Int = offerWalls.size

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowOfferwallBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(entity: OfferWallItemEntity) {
                glider.load(entity.iconUrl).into(itemBinding.avtCpLrolIvIcon)
                itemBinding.avtCpLrolTvTitle.text = entity.title
                itemBinding.avtCpLrolTvDescription.text = entity.description
                // The reward uses toLocale and the same reward string the news pick snackbar
                // formats.
                itemBinding.avtCpLrolTvReward.text = getString(R.string.zenrovel_string_offerwall_reward, entity.reward.toLocale)
            }
        }
    }
}
