// Stand-in for the BuzzAd Benefit ad SDK's pop theme (an ad service, not served).
package com.zenvitec.buzzad.benefit.pop

/**
 * Each setter returns a new theme with that one value replaced and leaves the receiver unchanged;
 * unset values stay 0.
 */
class BuzzAdPopTheme private constructor(
    val iconResId: Int = 0,
    val rewardIcon: Int = 0,
    val popFeedCloseIconResId: Int = 0,
    val rewardReadyIconResId: Int = 0,
    val colorPrimary: Int = 0
) {
    fun iconResId(resId: Int) = copy(iconResId = resId)
    fun rewardIcon(resId: Int) = copy(rewardIcon = resId)
    fun popFeedCloseIconResId(resId: Int) = copy(popFeedCloseIconResId = resId)
    fun rewardReadyIconResId(resId: Int) = copy(rewardReadyIconResId = resId)
    fun colorPrimary(resId: Int) = copy(colorPrimary = resId)

    private fun copy(
        iconResId: Int = this.iconResId,
        rewardIcon: Int = this.rewardIcon,
        popFeedCloseIconResId: Int = this.popFeedCloseIconResId,
        rewardReadyIconResId: Int = this.rewardReadyIconResId,
        colorPrimary: Int = this.colorPrimary
    ) = BuzzAdPopTheme(iconResId, rewardIcon, popFeedCloseIconResId, rewardReadyIconResId, colorPrimary)

    companion object {
        @JvmStatic
        fun getDefault() = BuzzAdPopTheme()
    }
}
