package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry

/** The settings menu has no badge. */
class SettingsGetNotificationCountUseCase {
    fun execute(): Int = 0
}
