package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry

/** The inquiry menu has no badge. */
class InquiryGetNotificationCountUseCase {
    fun execute(): Int = 0
}
