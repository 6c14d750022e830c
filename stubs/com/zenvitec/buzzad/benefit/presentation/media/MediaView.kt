// Stand-in for the BuzzAd Benefit ad SDK's ad media view (an ad service, not served).
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var isAutoPlayEnabled = true
        private set

    var creative: Any? = null
        private set

    fun setAutoPlayEnabled(enabled: Boolean) {
        isAutoPlayEnabled = enabled
    }

    fun setCreative(creative: Any?) {
        this.creative = creative
    }
}
