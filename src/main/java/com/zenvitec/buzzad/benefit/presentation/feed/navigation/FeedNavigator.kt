package com.zenvitec.buzzad.benefit.presentation.feed.navigation

import android.content.Context
import com.zenvitec.buzzad.benefit.util.InquiryManager

/**
 * Opens the pages the feed's settings lead to.
 */
class FeedNavigator {
    fun openInquiry(context: Context, unitId: String) {
        InquiryManager.showInquiryPage(context, unitId)
    }
}
