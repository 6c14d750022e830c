/*
 * View and TextView helpers: a compound-drawable setter with zero defaults, a debounced click
 * listener, visibility toggles and a styled Snackbar. The visibility toggles skip writes when the
 * view is already in the target state. The resource-ID overload of showSnackBar resolves the
 * string and delegates to the String version.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.R
import com.google.android.material.snackbar.Snackbar

/**
 * A 0 argument means no drawable on that side, so callers name only the sides they need.
 */
fun TextView.compoundDrawablesWithIntrinsicBounds(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    this.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}




fun View.setOnClickWithDebounce(debounceTime: Long = 500L, action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Each listener keeps its own timestamp, so debouncing is per view.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // With 500 ms, clicks at 1000 and 1300 run only the first; a click at 1600 runs
            // because 600 ≥ 500.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else action()

            // The timestamp is taken after action returns, so a slow action lengthens the blocked
            // window.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}






fun View.toVisible(condition: Boolean) {
    // GONE removes the view from layout, while toInVisible uses INVISIBLE, which keeps its space.
    if ((condition && this.visibility == View.VISIBLE) || (!condition && this.visibility == View.GONE)) return
    this.visibility = if (condition) View.VISIBLE else View.GONE
}

fun View.toInVisible(condition: Boolean) {
    if ((condition && this.visibility == View.VISIBLE) || (!condition && this.visibility == View.INVISIBLE)) return
    this.visibility = if (condition) View.VISIBLE else View.INVISIBLE
}

fun View.showSnackBar(message: String, duration: Int = Snackbar.LENGTH_SHORT, callback: () -> Unit = {}) {
    val snackbar = Snackbar.make(this, message, duration)
    snackbar.view.setBackgroundResource(R.drawable.avtcb_shp_rt_40000000_r10)
    val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
    textView.setTextColor(ContextCompat.getColor(snackbar.context, R.color.avtcb_clr_white_two))
    // Allows long messages up to ten lines.
    textView.maxLines = 10
    snackbar.addCallback(object : Snackbar.Callback() {
        // Runs on every dismissal cause, such as timeout, swipe or being replaced, so callback
        // fires once per shown snackbar.
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            super.onDismissed(transientBottomBar, event)
            callback()
        }
    })
    snackbar.animationMode = Snackbar.ANIMATION_MODE_SLIDE
    snackbar.show()
}

fun View.showSnackBar(messageResID: Int, duration: Int = Snackbar.LENGTH_SHORT, callback: () -> Unit = {}) {
    this.showSnackBar(this.context.getString(messageResID), duration, callback)
}
