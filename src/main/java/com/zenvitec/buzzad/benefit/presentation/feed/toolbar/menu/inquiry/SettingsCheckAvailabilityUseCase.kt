package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry

/** The settings menu always shows. */
class SettingsCheckAvailabilityUseCase {
    fun execute(): Boolean = true
}
