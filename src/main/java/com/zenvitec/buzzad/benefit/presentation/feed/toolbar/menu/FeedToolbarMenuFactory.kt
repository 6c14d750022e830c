/*
 * Turns each MenuType into a menu button when its availability use case allows it, in the enum's
 * declared order. Each button's label is the menu title, or the title with a badge count when the
 * count use case returns more than zero. Buttons are tinted with the theme accent when a theme was
 * set, and clicks report the button's MenuType to the caller.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryCheckAvailabilityUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryGetNotificationCountUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsCheckAvailabilityUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsGetNotificationCountUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteCheckAvailabilityUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteGetNotificationCountUseCase

/**
 * Makes the toolbar's menu buttons: one for each menu that is available, with its badge count.
 */
class FeedToolbarMenuFactory(
    private val rouletteCheckAvailabilityUseCase: RouletteCheckAvailabilityUseCase,
    private val rouletteGetNotificationCountUseCase: RouletteGetNotificationCountUseCase,
    private val settingsCheckAvailabilityUseCase: SettingsCheckAvailabilityUseCase,
    private val settingsGetNotificationCountUseCase: SettingsGetNotificationCountUseCase,
    private val inquiryCheckAvailabilityUseCase: InquiryCheckAvailabilityUseCase,
    private val inquiryGetNotificationCountUseCase: InquiryGetNotificationCountUseCase,
) {
    /**
     * Read on each createMenuViews call, so it must be set before the views are made.
     */
    private var theme: BuzzAdFeedTheme? = null

    fun setBuzzAdFeedTheme(theme: BuzzAdFeedTheme) {
        this.theme = theme
    }

    /**
     * Views are inflated unattached; parent only supplies layout params, and the caller adds the
     * views itself.
     */
    fun createMenuViews(context: Context, parent: ViewGroup, onClick: (MenuType) -> Unit): List<View> =
        MenuType.values().filter { isAvailable(it) }.map { type ->
            (LayoutInflater.from(context).inflate(R.layout.bz_view_feed_toolbar_menu, parent, false) as TextView).apply {
                val count = notificationCount(type)
                // For example, a count of 3 formats the badge string with the title and 3, while 0
                // or a negative count gives the bare title.
                text = if (count > 0) context.getString(R.string.bz_feed_menu_badge, context.getString(type.titleResId), count) else context.getString(type.titleResId)
                theme?.let { setTextColor(ContextCompat.getColor(context, it.accentColor)) }
                setOnClickListener { onClick(type) }
            }
        }

    /**
     * The when covers every MenuType, so adding a type fails to compile until both lookups handle
     * it.
     */
    private fun isAvailable(type: MenuType) = when (type) {
        MenuType.ROULETTE -> rouletteCheckAvailabilityUseCase.execute()
        MenuType.INQUIRY -> inquiryCheckAvailabilityUseCase.execute()
        MenuType.SETTINGS -> settingsCheckAvailabilityUseCase.execute()
    }

    /**
     * Each count is queried once per created button, on every createMenuViews call.
     */
    private fun notificationCount(type: MenuType) = when (type) {
        MenuType.ROULETTE -> rouletteGetNotificationCountUseCase.execute()
        MenuType.INQUIRY -> inquiryGetNotificationCountUseCase.execute()
        MenuType.SETTINGS -> settingsGetNotificationCountUseCase.execute()
    }
}
