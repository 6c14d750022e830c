/*
 * Immutable theme holding a drawable id and a colour resource id. Each setter returns a new
 * instance, so a change takes effect only once it is passed to setGlobalTheme.
 */
package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.zenvitec.buzzad.benefit.base.R

/**
 * The SDK screens' theme: the reward icon and the primary colour, as resource ids.
 */
class BuzzAdTheme private constructor(
    val rewardIcon: Int = R.drawable.bzv_ic_point,
    val colorPrimary: Int = R.color.bzv_primary,
) {
    /**
     * Returns a copy with the icon replaced and leaves the receiver unchanged.
     */
    fun rewardIcon(resId: Int) = BuzzAdTheme(resId, colorPrimary)

    fun colorPrimary(resId: Int) = BuzzAdTheme(rewardIcon, resId)

    /**
     * Resolves the stored resource id to a colour int; colorPrimaryLighter builds on it.
     */
    fun colorPrimary(context: Context): Int = ContextCompat.getColor(context, colorPrimary)

    /** The primary colour halfway to white. */
    fun colorPrimaryLighter(context: Context): Int = ColorUtils.blendARGB(colorPrimary(context), Color.WHITE, 0.5f)

    companion object {
        // Shared by the whole process and starts with the defaults.
        private var globalTheme = BuzzAdTheme()

        @JvmStatic
        fun getGlobalTheme() = globalTheme

        @JvmStatic
        fun setGlobalTheme(theme: BuzzAdTheme) {
            globalTheme = theme
        }
    }
}
