package com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry

/** The inquiry menu always shows. */
class InquiryCheckAvailabilityUseCase {
    fun execute(): Boolean = true
}
