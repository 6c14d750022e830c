/*
 * Paints separators beneath a RecyclerView's rows in onDraw, behind the row views, with one
 * drawable loaded at construction.
 */
package com.zenrovel.sdk.cashbutton.core.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider drawable under each row, inset by padding on both sides; under the last row
 * only when showLastDivider is set.
 */
class VerticalDividerItemDecoration(
    context: Context,
    dividerResID: Int,
    private val padding: Int,
    private val showLastDivider: Boolean
) : RecyclerView.ItemDecoration() {
    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerResID)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A resource that yields no drawable makes onDraw draw nothing.
        val divider = divider ?: return
        val count = parent.childCount
        for (index in 0 until count) {
            val child = parent.getChildAt(index)
            // Checks the adapter position, not the child index, so only the data set's final item
            // is skipped, not the last visible row.
            if (!showLastDivider && parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            val top = child.bottom
            // No item offsets are reserved, so the band of intrinsic height paints over whatever
            // lies below the row.
            divider.setBounds(parent.paddingLeft + padding, top, parent.width - parent.paddingRight - padding, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
