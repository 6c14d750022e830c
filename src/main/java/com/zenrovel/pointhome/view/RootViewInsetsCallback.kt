package com.zenrovel.pointhome.view

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps the page above the keyboard: the presenter gets as bottom padding the part of the keyboard
 * that rises above the system bars. The insets then go on to the root view's own handling.
 */
internal class RootViewInsetsCallback(
    private val typeMask: Int,
    private val imeTypeMask: Int,
    private val pointHomePresenter: PointHomePresenter
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val barsBottom = insets.getInsets(typeMask).bottom
        val imeBottom = insets.getInsets(imeTypeMask).bottom
        pointHomePresenter.setPadding(0, 0, 0, maxOf(imeBottom - barsBottom, 0))
        return ViewCompat.onApplyWindowInsets(v, insets)
    }
}
