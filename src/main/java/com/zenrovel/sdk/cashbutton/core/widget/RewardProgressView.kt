/*
 * The bar stores progress shifted down by progressMin, so its max and its animated values are both
 * offsets from that minimum. For the shift to apply, setProgressMin has to come before
 * setProgressMax and before any update.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The reward countdown's ring: a progress between a minimum and a maximum, moved smoothly.
 */
class RewardProgressView(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    private var progressMin = 0f

    fun setProgressMin(min: Float) {
        progressMin = min
    }

    fun setProgressMax(max: Long) {
        // For example, a min of 100 and a max of 600 give a bar max of 500.
        this.max = (max - progressMin).toInt()
    }

    fun updateSmoothProgressValue(value: Float) {
        // Animates over 100 ms from the current progress to value minus the minimum. For example,
        // value 350 with min 100 moves the bar to 250.
        ObjectAnimator.ofInt(this, "progress", progress, (value - progressMin).toInt()).setDuration(100).start()
    }
}
