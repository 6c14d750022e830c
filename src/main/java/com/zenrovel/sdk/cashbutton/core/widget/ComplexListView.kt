/*
 * A FrameLayout stacks a RecyclerView under a centred status text and shows one or the other,
 * depending on a four-state status. setListAdapter registers an observer, so inserts, removals and
 * full changes recompute the status from the item count. A tap on the status text in ERROR goes
 * back to LOADING and runs the action given to actionRetry. The other setList and requestList
 * methods pass straight through to the inner RecyclerView.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible

/**
 * A list with its states: loading, the rows, an empty list, or an error that a tap retries.
 */
class ComplexListView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class ComplexStatus {
        LOADING,
        COMPLETE,
        EMPTY,
        ERROR
    }

    private val listView = RecyclerView(context)
    private val statusView = TextView(context)
    /**
     * Empty until actionRetry is called, so an error tap before then only switches the text to
     * LOADING.
     */
    private var retryAction: () -> Unit = {}
    var status = ComplexStatus.LOADING
        private set

    /**
     * Follows the adapter's rows: none shows the empty state.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Only the callbacks that can change the count are overridden. Range changes and moves
        // leave the count as it was.
        override fun onChanged() = bindItemCount()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = bindItemCount()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = bindItemCount()
    }

    init {
        statusView.gravity = Gravity.CENTER
        statusView.setPadding(32, 32, 32, 32)
        statusView.setOnClickListener {
            // Taps in LOADING, EMPTY or COMPLETE do nothing. LOADING is set before the retry runs,
            // so the text has already changed when the retry work starts.
            if (status == ComplexStatus.ERROR) {
                setStatus(ComplexStatus.LOADING)
                retryAction()
            }
        }
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setStatus(ComplexStatus.LOADING)
    }

    /**
     * COMPLETE shows only the list. Every other state hides the list and shows its own text.
     */
    fun setStatus(status: ComplexStatus) {
        this.status = status
        listView.toVisible(status == ComplexStatus.COMPLETE)
        statusView.toVisible(status != ComplexStatus.COMPLETE)
        when (status) {
            ComplexStatus.LOADING -> statusView.setText(R.string.zenrovel_string_list_loading)
            ComplexStatus.EMPTY -> statusView.setText(R.string.zenrovel_string_list_empty)
            ComplexStatus.ERROR -> statusView.setText(R.string.zenrovel_string_list_error)
            ComplexStatus.COMPLETE -> {}
        }
    }

    fun actionRetry(action: () -> Unit) {
        retryAction = action
    }

    private fun bindItemCount() {
        // A missing adapter counts as zero items. For example, an adapter with 3 rows gives
        // COMPLETE, and one with 0 rows gives EMPTY.
        setStatus(if ((listView.adapter?.itemCount ?: 0) > 0) ComplexStatus.COMPLETE else ComplexStatus.EMPTY)
    }

    fun setListAdapter(adapter: RecyclerView.Adapter<*>) {
        // Unhooks the observer from the previous adapter first, so the old adapter's changes stop
        // driving this view's status.
        listView.adapter?.unregisterAdapterDataObserver(dataObserver)
        listView.adapter = adapter
        adapter.registerAdapterDataObserver(dataObserver)
        // Registering an observer reports nothing until the adapter next changes, so the status is
        // set at once from the new adapter's current count.
        bindItemCount()
    }

    fun setListLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        listView.layoutManager = layoutManager
    }

    fun getListLayoutManager(): RecyclerView.LayoutManager? = listView.layoutManager

    fun setListAddItemDecoration(decoration: RecyclerView.ItemDecoration) = listView.addItemDecoration(decoration)

    fun setListHasFixedSize(hasFixedSize: Boolean) = listView.setHasFixedSize(hasFixedSize)

    fun setListAddOnScrollListener(listener: RecyclerView.OnScrollListener) = listView.addOnScrollListener(listener)

    fun setListSmoothScrollToPosition(position: Int) = listView.smoothScrollToPosition(position)

    fun requestListPost(action: () -> Unit) {
        listView.post(action)
    }

    fun requestListPostDelayed(action: () -> Unit, timeout: Long) {
        listView.postDelayed(action, timeout)
    }
}
