package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.zenvitec.buzzad.benefit.base.R

/**
 * A widget that displays point icons in rows of up to five.
 */
class BridgePointLayout : LinearLayout {
    private var rewardIcon: StateListDrawable? = null

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initLayout()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initLayout()
    }

    /**
     * Applies a custom drawable to all point icons.
     * The drawable should be a [StateListDrawable] with three states:
     * - `state_selected` → highlighted icon (collected points)
     * - `state_activated` → app currency icon (the last point of the last row)
     * - wild card (default) → reward icon
     *
     * @param stateListDrawable The StateListDrawable to apply. Applied immediately if total is already set.
     */
    fun applyCustomRewardIcon(stateListDrawable: StateListDrawable) {
        rewardIcon = stateListDrawable
        // Apply to layouts already added by setTotal
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    // Every view in a row is expected to be an ImageView, otherwise this cast
                    // throws.
                    val icon = child.getChildAt(j) as ImageView
                    // Each icon gets its own drawable instance, so its selected and activated
                    // state stays independent of the other icons.
                    icon.setImageDrawable(stateListDrawable.mutate().constantState?.newDrawable())
                }
            }
        }
    }

    /**
     * set how many points are active
     * @param numbers the number of activated points
     */
    fun markPointsActive(numbers: Int) {
        var count = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    // The count runs across rows, so the first `numbers` icons in reading order
                    // are selected.
                    child.getChildAt(j).isSelected = count < numbers
                    // Only the final icon of the final row is activated. For example, with amount
                    // 7 that is the second icon of the second row.
                    val isAppCurrencyIcon = i == (childCount - 1) && (j == child.childCount - 1)
                    child.getChildAt(j).isActivated = isAppCurrencyIcon
                    count++
                }
            }
        }
    }

    fun setTotal(context: Context, amount: Int) {
        // Earlier rows are cleared so setTotal can be called again. An amount of zero or less
        // leaves the layout empty.
        removeAllViews()
        val inflater = LayoutInflater.from(context)

        // make complete rows first
        for (i in 0 until amount / 5) {
            inflater.inflate(R.layout.bz_bridge_point_layout, this)
        }

        // if it is not divisible by 5, complete the last row numbers
        val lastRowNumber = amount % 5
        if (lastRowNumber > 0) {
            val lastRow =
                inflater.inflate(R.layout.bz_bridge_point_layout, this, false) as LinearLayout
            // The last row is trimmed from the front before it is attached. For example, with 3
            // remaining, 2 icons are removed.
            val removeTotal = 5 - lastRowNumber
            for (i in 0 until removeTotal) {
                lastRow.removeViewAt(0)
            }
            addView(lastRow)
        }

        // re-apply custom icon if set
        rewardIcon?.let { applyCustomRewardIcon(it) }
    }

    private fun initLayout() {
        orientation = VERTICAL // set base orientation to vertical
    }
}
