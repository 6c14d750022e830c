package com.zenrovel.pointhome.button

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.statehelper.FloatingButtonState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Holds the floating coin button. A click listener set here is set on the button itself, so that
 * the button's press feedback and the click come from the same touch.
 */
internal class FloatingButtonLayout(context: Context) : FrameLayout(context) {

    internal val cashButtonView = CashButtonView(context)
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    init {
        addView(cashButtonView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    val isShow: Boolean
        get() = visibility == View.VISIBLE

    fun floatingButtonShow() {
        visibility = View.VISIBLE
    }

    fun floatingButtonHide() {
        visibility = View.GONE
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        cashButtonView.setOnClickListener(listener)
    }

    /**
     * onError gets the error that the button's first request to the server ends with.
     */
    fun setOnInitError(onError: (PointHomeError) -> Unit) {
        scope.launch {
            onError(cashButtonView.floatingButtonState.coinState.filterIsInstance<FloatingButtonState.CoinState.Error>().first().error)
        }
    }

    fun destroyed() {
        scope.cancel()
        cashButtonView.stopObserving()
    }
}
