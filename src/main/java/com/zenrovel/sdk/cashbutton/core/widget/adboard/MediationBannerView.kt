package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The reward ad banner under the dashboard; it fades in and out with the sheet.
 */
class MediationBannerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val nativeBannerView = NativeBannerView(context)

    init {
        addView(nativeBannerView)
    }

    fun requestAD() {
        nativeBannerView.requestAD()
    }

    fun release() {
        nativeBannerView.release()
    }

    /**
     * slideOffset runs from -1 (hidden) to 1 (expanded).
     */
    fun updateOffset(slideOffset: Float) {
        alpha = slideOffset.coerceIn(0f, 1f)
    }
}
