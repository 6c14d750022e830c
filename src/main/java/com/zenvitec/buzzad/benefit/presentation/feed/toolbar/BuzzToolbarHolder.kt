/*
 * Adds a menu factory and a menu click listener to a toolbar holder. Both can be set from outside
 * but read only by subclasses, such as DefaultFeedToolbarHolder, which build and wire the menu
 * views.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType

/**
 * A feed toolbar with the SDK's menus.
 */
abstract class BuzzToolbarHolder : FeedToolbarHolder {
    /**
     * Receives the MenuType of the clicked menu.
     */
    interface MenuClickListener {
        fun onClick(type: MenuType)
    }

    protected var toolbarMenuFactory: FeedToolbarMenuFactory? = null
        private set
    protected var menuClickListener: MenuClickListener? = null
        private set

    fun setToolbarMenuFactory(factory: FeedToolbarMenuFactory) {
        toolbarMenuFactory = factory
    }

    fun setToolbarMenuClickListener(listener: MenuClickListener) {
        menuClickListener = listener
    }
}
