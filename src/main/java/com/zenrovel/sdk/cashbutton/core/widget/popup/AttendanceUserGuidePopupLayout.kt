package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout

/**
 * The attendance mission guide laid over the cash button layout. A tap on it reports true (open the
 * dashboard), hiding it reports false; either way it is not offered again before the guide's day
 * interval has passed.
 */
class AttendanceUserGuidePopupLayout(
    private val activity: Activity,
    private val parentView: CashButtonLayout,
    private val customCashButtonView: View?,
    private val callback: (Boolean) -> Unit
) : FrameLayout(activity) {
    private var answered = false

    init {
        visibility = GONE
        setBackgroundResource(R.color.avtcb_clr_dim)
        addView(TextView(activity).apply {
            setText(R.string.zenrovel_string_attendance_guide_message)
            setTextColor(activity.getColor(R.color.avtcb_clr_white_two))
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickWithDebounce { answer(true) }
    }

    /**
     * Adds the guide to the layout after delay milliseconds.
     */
    fun show(delay: Long) {
        AttendanceMissionHelper.setGuideShowDate()
        parentView.postDelayed({
            if (!activity.isFinishing) {
                parentView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                visibility = VISIBLE
            }
        }, delay)
    }

    fun hide() {
        visibility = GONE
        answer(false)
    }

    private fun answer(clickShow: Boolean) {
        if (answered) return
        answered = true
        visibility = GONE
        (parent as? android.view.ViewGroup)?.removeView(this)
        callback(clickShow)
    }
}
