// Stand-in for the BuzzAd Benefit ad SDK's inquiry page (an ad service, not served): the SDK
// company's inquiry service is not rebuilt, so nothing opens.
package com.zenvitec.buzzad.benefit.util

import android.content.Context

object InquiryManager {
    fun showInquiryPage(context: Context, unitId: String) {}
}
