/*
 * Keeps the on/off switch and today's claimed goal steps in private shared preferences. Claims are
 * stored under one key per calendar day on the device's clock, so a new day starts with an empty
 * set.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Whether the user turned the pedometer on, and the step goals claimed today, kept on the device.
 */
class PedometerStateUseCase(context: Context) {
    private val preferences = context.getSharedPreferences("zenvitec_pop_pedometer", Context.MODE_PRIVATE)

    /**
     * Recomputed on every access, so a call just after midnight reads and writes the new day's
     * set. Earlier days' sets stay in the file.
     */
    private val rewardedKey: String
        get() = "rewarded_" + SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())

    fun isActivated(): Boolean = preferences.getBoolean(KEY_ACTIVATED, false)

    fun setActivated(activated: Boolean) {
        preferences.edit().putBoolean(KEY_ACTIVATED, activated).apply()
    }

    /**
     * Preferences hold only String sets, so steps are stored as strings. An entry that is not a
     * number would throw in toLong.
     */
    fun getRewardedSteps(): Set<Long> = preferences.getStringSet(rewardedKey, emptySet())!!.map { it.toLong() }.toSet()

    fun saveRewarded(step: Long) {
        // Reading, adding and writing are not atomic. Adding a step that is already present leaves
        // the set unchanged.
        preferences.edit().putStringSet(rewardedKey, getRewardedSteps().map { it.toString() }.toSet() + step.toString()).apply()
    }

    private companion object {
        const val KEY_ACTIVATED = "activated"
    }
}
