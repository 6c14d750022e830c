/*
 * Image buttons for the dashboard's cash, pop-pop and attendance boxes swap between an on drawable
 * and an off drawable. The abstract base keeps the two drawable IDs, and bindAvailable picks one
 * of them. Each subclass reads its box's availability from AppDataStore once when it is
 * constructed, and again each time its update method is called. The icon therefore changes only
 * when a caller refreshes it.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce

/**
 * A dashboard box button: its icon shows whether the box can be opened now.
 */
abstract class BoxButtonView(context: Context, attrs: AttributeSet?, private val onIcon: Int, private val offIcon: Int) :
    AppCompatImageView(context, attrs) {

    protected fun bindAvailable(available: Boolean) {
        setImageResource(if (available) onIcon else offIcon)
    }

    /**
     * Passes the callback to setOnClickWithDebounce, so taps reach it only through that
     * extension's debounce.
     */
    fun action(callback: () -> Unit) {
        setOnClickWithDebounce { callback() }
    }
}

class CashBoxButtonView(context: Context, attrs: AttributeSet? = null) :
    BoxButtonView(context, attrs, R.drawable.avtcb_vd_cash_box_button, R.drawable.avtcb_vd_cash_box_button_off) {
    init {
        updateCashBoxAvailable()
    }

    fun updateCashBoxAvailable() = bindAvailable(AppDataStore.CashBox.isAvailable())
}

class PopPopBoxButtonView(context: Context, attrs: AttributeSet? = null) :
    BoxButtonView(context, attrs, R.drawable.avtcb_vd_poppop_box_button_on, R.drawable.avtcb_vd_poppop_box_button_off) {
    init {
        updatePopPopBoxAvailable()
    }

    fun updatePopPopBoxAvailable() = bindAvailable(AppDataStore.PopPopBox.isAvailable())
}

class AttendanceBoxButtonView(context: Context, attrs: AttributeSet? = null) :
    BoxButtonView(context, attrs, R.drawable.avtcb_vd_attendance_box_button_on, R.drawable.avtcb_vd_attendance_box_button_off) {
    init {
        updateAttendanceBoxAvailable()
    }

    fun updateAttendanceBoxAvailable() = bindAvailable(AppDataStore.AttendanceBox.isAvailable())

    /**
     * Lets a caller that already knows the state set the icon without reading AppDataStore.
     */
    fun updateAttendanceBoxAvailable(available: Boolean) = bindAvailable(available)
}
