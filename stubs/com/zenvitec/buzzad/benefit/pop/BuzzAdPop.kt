// Stand-in for the BuzzAd Benefit ad SDK's pop (an ad service, not served): it exists once the SDK
// was set up with a pop configuration, and its activation always fails, as no ad can be had.
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.provider.Settings
import com.zenvitec.buzzad.benefit.BuzzAdBenefit

class BuzzAdPop private constructor() {
    private var theme: BuzzAdPopTheme? = null

    interface PopActivateListener {
        fun onActivated()
        fun onActivationFailed(error: Throwable)
    }

    fun isPopEnabled(): Boolean = false

    fun setTheme(theme: BuzzAdPopTheme) {
        this.theme = theme
    }

    fun activate(listener: PopActivateListener) {
        listener.onActivationFailed(IllegalStateException("no pop ad can be served"))
    }

    fun show() {}

    fun deactivate(context: Context) {}

    companion object {
        private val instance = BuzzAdPop()

        @JvmStatic
        fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

        @JvmStatic
        fun getInstance(): BuzzAdPop {
            checkNotNull(BuzzAdBenefit.config?.popConfig) { "BuzzAdPop is not configured" }
            return instance
        }
    }
}
