/*
 * Scales the view up by 2.5% from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, on top of the
 * binding layout that BaseFrameLayout inflates.
 */
package com.zenrovel.sdk.cashbutton.core.widget.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewbinding.ViewBinding

/**
 * A button view that grows slightly while it is pressed.
 */
abstract class BaseButtonView<B : ViewBinding>(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseFrameLayout<B>(context, attrs) {

    init {
        this.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.scaleY = 1.025f
                    view.scaleX = 1.025f
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.scaleY = 1f
                    view.scaleX = 1f
                }
            }
            // Returning false leaves the touch unconsumed, so the view's own onTouchEvent still
            // runs and click listeners keep working.
            return@setOnTouchListener false
        }
    }
}
