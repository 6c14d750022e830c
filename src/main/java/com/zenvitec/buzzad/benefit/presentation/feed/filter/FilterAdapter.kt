/*
 * Builds one row that holds a horizontally scrolling LinearLayout, and on each bind inflates one
 * chip per filter into it. The selected index lives in this adapter. A chip click updates it,
 * rebinds the same holder to recolour the chips and then tells the listener. setFilters resets the
 * selection to the first filter.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzViewFeedFilterBinding

/**
 * The feed's filter row: one chip per filter, the chosen one in the theme's colour.
 */
class FilterAdapter(private val context: Context, private val theme: BuzzAdFeedTheme) {
    private var filters: List<FeedFilter> = emptyList()
    /**
     * Index into filters. It is 0 after setFilters even when the list is empty, in which case no
     * chip matches it.
     */
    private var selected = 0
    private var listener: OnFilterChangedListener? = null

    fun setFilters(filters: List<FeedFilter>) {
        this.filters = filters
        selected = 0
    }

    fun setOnFilterChangedListener(listener: OnFilterChangedListener) {
        this.listener = listener
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = HorizontalScrollView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(LinearLayout(parent.context))
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chips = (holder.itemView as ViewGroup).getChildAt(0) as LinearLayout
        // Clearing first keeps chips from piling up when the same holder is bound again after a
        // click.
        chips.removeAllViews()
        filters.forEachIndexed { index, filter ->
            val chip = BzViewFeedFilterBinding.inflate(LayoutInflater.from(context), chips, true).root
            chip.text = filter.name
            chip.isSelected = index == selected
            // Only the selected chip gets the accent colour; freshly inflated chips keep the
            // layout's default colour.
            if (index == selected) chip.setTextColor(ContextCompat.getColor(context, theme.accentColor))
            chip.setOnClickListener {
                selected = index
                // Rebinding happens before the listener call, so the new selection is already
                // drawn when the listener runs.
                onBindViewHolder(holder, position)
                listener?.onFilterChanged(filter)
            }
        }
    }
}
