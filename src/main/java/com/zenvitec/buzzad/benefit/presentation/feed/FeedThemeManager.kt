package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme

/**
 * The feed theme of a unit, in the global theme's primary colour.
 */
object FeedThemeManager {
    @JvmStatic
    fun get(unitId: String): BuzzAdFeedTheme = BuzzAdTheme.getGlobalTheme().colorPrimary.let {
        BuzzAdFeedTheme(tabIndicatorColor = it, accentColor = it)
    }
}
