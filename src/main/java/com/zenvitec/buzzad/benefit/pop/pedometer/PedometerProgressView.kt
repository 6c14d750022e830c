/*
 * Custom vertical layout for one Milestone: an icon, a progress bar that fills toward
 * milestone.step, and a label whose text and styling follow getState. Each setter stores its value
 * and then calls update. update rebuilds the bar, the label text and the label colours from the
 * stored milestone, count and reward-available styling, so the setters can be called in any order.
 * The reward-available colour and background apply only in that state. In any other state the
 * label goes back to its inflated colours and has no background.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.util.toFormattedNumberString
import com.zenvitec.pedometer.model.Milestone

/**
 * One step goal of the day: its reward, the steps made toward it, and whether it can be claimed.
 */
class PedometerProgressView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    enum class ProgressState { IN_PROGRESS, REWARD_AVAILABLE, REWARDED }

    private val icon: ImageView
    private val progressBar: ProgressBar
    private val label: TextView
    private val defaultTextColors: ColorStateList
    /**
     * Placeholder until setMilestone is called.
     */
    private var milestone = Milestone(0, 0)
    private var count = 0
    private var rewardAvailableTextColor: Int? = null
    private var rewardAvailableBackground: Int? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.bz_view_pedometer_progress, this, true)
        icon = findViewById(R.id.milestoneIcon)
        progressBar = findViewById(R.id.milestoneProgress)
        label = findViewById(R.id.milestoneLabel)
        // Captured right after inflation so that update can restore the layout's own text colours
        // after a reward-available colour was applied.
        defaultTextColors = label.textColors
    }

    fun getMilestone(): Milestone = milestone

    fun setMilestone(milestone: Milestone) {
        this.milestone = milestone
        update()
    }

    fun setCount(count: Int) {
        this.count = count
        update()
    }

    /**
     * A rewarded milestone reports REWARDED whatever the count. Otherwise reaching the step gives
     * REWARD_AVAILABLE; for example, a count of 5000 against a step of 5000 does.
     */
    fun getState(): ProgressState = when {
        milestone.rewarded -> ProgressState.REWARDED
        count >= milestone.step -> ProgressState.REWARD_AVAILABLE
        else -> ProgressState.IN_PROGRESS
    }

    fun setProgressColor(progressColor: Int, guideColor: Int) {
        progressBar.progressTintList = ColorStateList.valueOf(progressColor)
        progressBar.progressBackgroundTintList = ColorStateList.valueOf(guideColor)
    }

    fun setMilestoneRewardIcon(resId: Int) {
        icon.setImageResource(resId)
    }

    fun setRewardAvailableTextColor(color: Int) {
        rewardAvailableTextColor = color
        update()
    }

    fun setRewardAvailableBackground(resId: Int) {
        rewardAvailableBackground = resId
        update()
    }

    private fun update() {
        // step is a Long. It is clamped into 1..Int.MAX_VALUE before toInt, so a step of 0 still
        // gives a max of 1 and a step above Int range cannot wrap to a negative number.
        progressBar.max = milestone.step.coerceAtLeast(1).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        // Progress stops at max, so 7000 steps toward a 5000 goal show a full bar.
        progressBar.progress = count.coerceAtMost(progressBar.max)
        val state = getState()
        label.text = when (state) {
            ProgressState.REWARDED -> context.getString(R.string.pop_pedometer_milestone_rewarded)
            ProgressState.REWARD_AVAILABLE -> context.getString(R.string.pop_pedometer_milestone_reward, milestone.reward)
            ProgressState.IN_PROGRESS -> milestone.step.toFormattedNumberString()
        }
        // Each reward-available style is applied only if it was set. An unset one leaves the label
        // as the last update left it.
        if (state == ProgressState.REWARD_AVAILABLE) {
            rewardAvailableTextColor?.let { label.setTextColor(it) }
            rewardAvailableBackground?.let { label.setBackgroundResource(it) }
        } else {
            // This reset runs in every other state, so a label styled as reward-available returns
            // to normal once the milestone is rewarded.
            label.setTextColor(defaultTextColors)
            label.background = null
        }
    }
}
