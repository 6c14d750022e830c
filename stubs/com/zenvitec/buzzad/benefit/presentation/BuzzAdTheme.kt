// Stand-in for the BuzzAd Benefit ad SDK's theme (an ad service, not served).
package com.zenvitec.buzzad.benefit.presentation

class BuzzAdTheme private constructor(val rewardIcon: Int = 0, val colorPrimary: Int = 0) {
    fun rewardIcon(resId: Int) = BuzzAdTheme(resId, colorPrimary)

    fun colorPrimary(resId: Int) = BuzzAdTheme(rewardIcon, resId)

    companion object {
        private var globalTheme = BuzzAdTheme()

        @JvmStatic
        fun getGlobalTheme() = globalTheme

        @JvmStatic
        fun setGlobalTheme(theme: BuzzAdTheme) {
            globalTheme = theme
        }
    }
}
