/*
 * While swiping is off, both touch entry points return false. The pager then neither intercepts
 * drags from its children nor pages on its own touches, so page changes can come only from code.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off, leaving the pages to its tabs.
 */
class SwipeViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var swipePagingEnabled = true

    fun setSwipePagingEnabled(enabled: Boolean) {
        swipePagingEnabled = enabled
    }

    /**
     * The && short-circuits, so the ViewPager's own touch handling does not run at all while
     * swiping is disabled.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipePagingEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = swipePagingEnabled && super.onTouchEvent(ev)
}
