package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

/**
 * The coin that flies from the cash button to the balance when coins are saved.
 */
internal class CoinFlyAnimator(
    private val activity: Activity,
    private val flyCoinText: TextView,
    private val flyCoin: ImageView,
    private val cashButtonCoin: ImageView
) {
    /**
     * False while a coin is still flying.
     */
    val intervalIsOver: Boolean
        get() = flyCoin.animation?.let { it.hasEnded() || !it.hasStarted() } ?: true
}
