/*
 * Receives from FilterAdapter the filter whose chip was clicked, after the chips are redrawn.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.filter

interface OnFilterChangedListener {
    fun onFilterChanged(feedFilter: FeedFilter)
}
