package com.zenrovel.sdk.cashbutton.ui.boxAnimator

import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

/**
 * The box's motions on a box screen: the box (with the welcome message) sinks while pressed, each
 * tap raises its level and shakes it the more, the higher the level, and texts fade in as they
 * change.
 */
internal class BoxAnimator(
    private val activity: Activity,
    private val animBoxType: BoxViewType,
    private val rootContainer: ImageView,
    private val welcomeMessage: View? = null
) {
    /**
     * The box's level, 0 to 10000 as a drawable's level.
     */
    var boxWaveLevel: Int = 0
        set(value) {
            field = value
            rootContainer.setImageLevel(value)
        }

    fun animationBoxTouchDown() {
        listOfNotNull(rootContainer, welcomeMessage).forEach { it.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start() }
    }

    fun animationBoxTouchUp() {
        listOfNotNull(rootContainer, welcomeMessage).forEach { it.animate().scaleX(1f).scaleY(1f).setDuration(100).start() }
    }

    /**
     * Raises the level by one step; past the top it starts again at the first step, so that from
     * the top the fifth tap reaches it again.
     */
    fun waveUp() {
        boxWaveLevel = boxWaveLevel % MAX_LEVEL + LEVEL_STEP
        LogTracer.i { "BoxAnimator -> $animBoxType -> waveUp -> $boxWaveLevel" }
        rootContainer.rotation = boxWaveLevel / 1000f
        rootContainer.animate().rotation(0f).setDuration(200).start()
    }

    /**
     * Shows toText, its first highlightWordIndex characters in bold and the accent colour.
     */
    fun textChangeAnimation(view: TextView, toText: String, highlightWordIndex: Int = 0) {
        view.text = SpannableString(toText).apply {
            val end = highlightWordIndex.coerceAtMost(toText.length)
            setSpan(StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.avtcb_clr_azure)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300).start()
    }

    fun setBoxAnimationDrawable(@DrawableRes resID: Int) {
        rootContainer.setImageResource(resID)
        rootContainer.setImageLevel(boxWaveLevel)
    }

    fun clear() {
        listOfNotNull(rootContainer, welcomeMessage).forEach { it.animate().cancel() }
    }

    companion object {
        private const val MAX_LEVEL = 10000
        private const val LEVEL_STEP = 2000
    }
}
