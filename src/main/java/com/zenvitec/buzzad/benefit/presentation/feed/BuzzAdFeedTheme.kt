/*
 * Resource ids for the feed's colours and dimensions. Each has an SDK default and can be
 * overridden by name.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

/**
 * The feed screens' colours and sizes, as resource ids.
 */
class BuzzAdFeedTheme(
    @ColorRes val tabIndicatorColor: Int = R.color.bzv_primary,
    @ColorRes val tabTextColorSelector: Int = R.color.bz_feed_tab_text,
    @ColorRes val tabBackgroundColor: Int = R.color.bz_feed_background,
    @ColorRes val separatorColor: Int = R.color.bzv_gray_lighter,
    @DimenRes val separatorHeight: Int = R.dimen.bzv_separator_height,
    @DimenRes val separatorHorizontalMargin: Int = R.dimen.bzv_space_16,
    @DimenRes private val toolbarHeight: Int = R.dimen.bzv_toolbar_height,
    @ColorRes val accentColor: Int = R.color.bzv_primary,
) {
    /**
     * toolbarHeight stays private and is exposed only as whole pixels resolved for the given
     * context's density.
     */
    fun getToolbarHeight(context: Context): Int = context.resources.getDimensionPixelSize(toolbarHeight)
}
