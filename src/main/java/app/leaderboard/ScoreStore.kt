/*
 * Stores Long scores in the default SharedPreferences under a key the caller passes, with key
 * exposing the fixed score key. Each call catches and logs its own errors, so getScore returns 0
 * for a missing key or a failed read.
 */
package app.leaderboard

import android.content.Context
import androidx.preference.PreferenceManager
import app.ui2.PedometerHelper

object ScoreStore {
    private val scoreKey = "preference.score.king"

    /**
     * Adds to the stored value, with a missing key counting as 0: stored 5 plus 3 writes 8. Long
     * addition wraps on overflow.
     */
    fun addScore(context: Context, key: String, score: Long) {
        try {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sharedPreferences.edit().putLong(key, sharedPreferences.getLong(key, 0L) + score).apply()
        } catch (e: Exception) {
            PedometerHelper.logError("$this:AddScore:${e.message}")
        }
    }

    fun getScore(context: Context, key: String): Long = try {
        PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0L)
    } catch (e: Exception) {
        PedometerHelper.logError("$this:GetScore:${e.message}")
        0
    }

    fun setScore(context: Context, key: String, score: Long) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, score).apply()
        } catch (e: Exception) {
            PedometerHelper.logError("$this:SetScore:${e.message}")
        }
    }

    val key: String
        get() = this.scoreKey
}
