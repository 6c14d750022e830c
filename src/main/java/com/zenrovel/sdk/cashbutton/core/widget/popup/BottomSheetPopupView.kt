/*
 * Shows the dashboard guide message while the bottom sheet is expanded and fades with its slide.
 * onStateChanged takes the sheet's new state and updateOffset its slide offset. Text and colours
 * are read from AppDataStore.DashBoard on each expand, so changes there show on the next expand.
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenrovel.sdk.cashbutton.core.AppDataStore

/**
 * The host's guide message (CashButtonConfig.setGuideMessage) above the expanded dashboard.
 */
class BottomSheetPopupView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val messageView = TextView(context)

    init {
        visibility = GONE
        addView(messageView)
    }

    fun onStateChanged(newState: Int) {
        val guide = AppDataStore.DashBoard
        // Only expanding with a non-empty message shows it; states other than HIDDEN, such as
        // COLLAPSED, leave visibility as it was.
        if (newState == BottomSheetBehavior.STATE_EXPANDED && guide.guideMessage.isNotEmpty()) {
            messageView.text = guide.guideMessage
            // Color.parseColor throws IllegalArgumentException if a stored colour string is not a
            // valid colour such as "#RRGGBB".
            messageView.setTextColor(Color.parseColor(guide.guideMessageTextColor))
            setBackgroundColor(Color.parseColor(guide.guideMessageBgColor))
            visibility = VISIBLE
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            visibility = GONE
        }
    }

    fun updateOffset(slideOffset: Float) {
        // Clamped to 0..1: an offset of -0.3 gives alpha 0, and 0.6 gives 0.6.
        alpha = slideOffset.coerceIn(0f, 1f)
    }
}
