package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu

import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * The feed toolbar's menus, with their labels.
 */
enum class MenuType(val titleResId: Int) {
    ROULETTE(R.string.bz_feed_menu_roulette),
    INQUIRY(R.string.bz_feed_menu_inquiry),
    SETTINGS(R.string.bz_feed_menu_settings),
}
