/*
 * Base class for view-bound frame layout buttons that scale up by 2.5% on touch down and return to
 * normal size on release or cancel, as press feedback.
 */
package com.zenrovel.pointhome.button

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewbinding.ViewBinding
import com.zenrovel.pointhome.view.base.BaseFrameLayout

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

                MotionEvent.ACTION_UP -> {
                    view.scaleY = 1f
                    view.scaleX = 1f
                }

                MotionEvent.ACTION_CANCEL -> {
                    view.scaleY = 1f
                    view.scaleX = 1f
                }
            }

            // Returning false leaves the event unconsumed, so click and other touch handling still
            // run.
            return@setOnTouchListener false
        }
    }

}
