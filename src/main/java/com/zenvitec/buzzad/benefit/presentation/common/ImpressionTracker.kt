/*
 * Checks a view on every pre-draw pass and fires onImpressed the first time its visible rectangle
 * covers minVisibleRatio of its area. The constructor registers the listener, and the listener
 * removes itself after firing. destroy can be called earlier to stop watching.
 */
package com.zenvitec.buzzad.benefit.presentation.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Calls back once, when at least the given share of the view has been on screen.
 */
class ImpressionTracker(
    private val view: View,
    private val minVisibleRatio: Float,
    private val onImpressed: (View) -> Unit,
) {
    /**
     * Defaults to half of the view's area.
     */
    constructor(view: View, onImpressed: (View) -> Unit) : this(view, 0.5f, onImpressed)

    var isImpressed = false
        private set

    /**
     * Returning true never cancels the draw.
     */
    private val listener = ViewTreeObserver.OnPreDrawListener {
        check()
        true
    }

    init {
        // Also checks at once, so a view that is already visible is counted without waiting for a
        // draw.
        view.viewTreeObserver.addOnPreDrawListener(listener)
        check()
    }

    private fun check() {
        // Hidden or zero-size views are skipped and checked again on a later pass.
        if (isImpressed || !view.isShown || view.width == 0 || view.height == 0) return
        val visible = Rect()
        // Visible area is compared with a share of the full area. For example, a 100x200 view at
        // 0.5 needs at least 10000 visible pixels.
        if (view.getGlobalVisibleRect(visible) && visible.width() * visible.height() >= minVisibleRatio * view.width * view.height) {
            isImpressed = true
            onImpressed(view)
            // Unregisters right after the callback, so it fires only once.
            destroy()
        }
    }

    fun destroy() {
        view.viewTreeObserver.removeOnPreDrawListener(listener)
    }
}
