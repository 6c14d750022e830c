package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme

/**
 * The feed's "show pop" button: it shrinks to its icon while the feed is scrolled down.
 */
class OptInAndShowPopButton(context: Context, attrs: AttributeSet? = null) : ExtendedFloatingActionButton(context, attrs) {
    fun onScroll(verticalOffset: Int) {
        if (verticalOffset > 0) shrink() else extend()
    }

    fun setBuzzAdTheme(theme: BuzzAdFeedTheme) {
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, theme.accentColor))
    }
}
