/*
 * A scroll listener that calls onLoadMore when the last adapter position is visible during a
 * downward scroll.
 */
package com.zenrovel.sdk.cashbutton.core.entity.miscellaneous

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for more rows when a downward scroll shows the list's last row.
 */
abstract class RecyclerViewScroller(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    abstract fun onLoadMore(index: Int, count: Int, recyclerView: RecyclerView)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = layoutManager.itemCount
        val index = layoutManager.findLastVisibleItemPosition()
        // dy > 0 skips upward scrolls; with 10 items, index 9 triggers, and it fires again on each
        // later downward scroll event while row 9 stays visible.
        if (dy > 0 && index == count - 1) onLoadMore(index, count, recyclerView)
    }
}
