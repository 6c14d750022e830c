/*
 * Keeps a point balance in the default shared preferences and lets users earn points from daily
 * steps and spend them on timed ad-free periods. Every method reads and writes that preference
 * file directly with no cache. The balance, today's step points, the remaining steps and the last
 * step update time are therefore state shared across calls. Purchases check the balance before
 * showing a confirm dialog and deduct only when the user confirms. Failures are logged and turned
 * into defaults: zero points, the finished text, or no change.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.R
import com.google.android.gms.tasks.OnSuccessListener
import java.util.Calendar

object PointManager {
    /**
     * The balance is stored as an Int under this key; pointKey exposes it to the purchase
     * listeners.
     */
    private const val POINT_KEY = "preference.point"
    /**
     * Points earned from steps on the day of the last step update; addStepPoints caps this at 10.
     */
    private const val STEP_KEY = "preference.point.step"
    /**
     * Steps still needed for the next step point, stored as 1000 minus the leftover steps.
     */
    private const val REMAIN_STEP_KEY = "preference.point.step.remain"
    /**
     * Millis of the last write by addStepPoints, used only to detect that a new day has started.
     */
    private const val LAST_STEP_KEY = "preference.point.step.last"
    /**
     * Steps per point. The 1000s written literally in addStepPoints are separate values, so
     * changing this alone makes the two disagree.
     */
    private const val STEP_UNIT = 1000

    fun addPoint(context: Context, point: Int) {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Adds to the stored balance, starting from 0 when nothing is saved. A negative point
            // lowers the balance without the clamp that consumePoint applies.
            preferences.edit().putInt(POINT_KEY, preferences.getInt(POINT_KEY, 0) + point).apply()
        } catch (e: Exception) {
            PedometerHelper.logError("${this}:AddPoint:${e.message}")
        }
    }

    fun consumePoint(context: Context, point: Int) {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            var pt = preferences.getInt(POINT_KEY, 0) - point
            // Spending more than the balance leaves 0 rather than a negative value. For example,
            // 30 points minus 50 stores 0.
            if (pt < 0) {
                pt = 0
            }
            preferences.edit().putInt(POINT_KEY, pt).apply()
        } catch (e: Exception) {
            PedometerHelper.logError("${this}:ConsumePoint:${e.message}")
        }
    }

    fun getPoint(context: Context): Int {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Returns 0 both when nothing is stored and, through the fallback below, when reading
            // fails.
            return preferences.getInt(POINT_KEY, 0)
        } catch (e: Exception) {
            PedometerHelper.logError("${this}:GetPoint:${e.message}")
        }
        return 0
    }

    fun getRemainStepText(context: Context): String {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Ten step points is where addStepPoints stops for the day, so from there the finish
            // text replaces the remaining-steps count.
            return if (preferences.getInt(STEP_KEY, 0) >= 10) {
                context.getString(R.string.text_point_finish)
            } else {
                context.getString(R.string.msg_get_point_remain, preferences.getInt(REMAIN_STEP_KEY, 0))
            }
        } catch (e: Exception) {
            PedometerHelper.logError("${this}:GetRemainStep:${e.message}")
        }
        // A failed read shows the finish text, not a count.
        return context.getString(R.string.text_point_finish)
    }

    /**
     * Spends price points on days of no-ad time. The balance is checked when the dialog opens and
     * read again on confirm with the same clamp at 0, so a balance that changed in between cannot
     * go negative.
     */
    fun showPurchaseNoAdDialog(activity: AppCompatActivity, days: Int, price: Int) {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val point = preferences.getInt(POINT_KEY, 0)
            if (point >= price) {
                ConfirmDialogFragment().showConfirm(
                    activity.supportFragmentManager,
                    activity.getString(R.string.title_no_ad2), activity.getString(R.string.msg_purchase_confirm_banner, price),
                    activity.getString(R.string.confirm_dialog_positive), activity.getString(R.string.confirm_dialog_negative),
                    object : ConfirmDialogFragment.ConfirmListener {
                        override fun onPositive() {
                            try {
                                val calendar = Calendar.getInstance()
                                val expire = preferences.getLong("preference.no.ad", -1)
                                // The extension starts from the later of now and the saved expiry.
                                // An expiry 3 days ahead plus 7 days ends 10 days ahead, while an
                                // expired or missing one (-1) ends 7 days from now.
                                if (expire > calendar.timeInMillis) {
                                    calendar.timeInMillis = expire
                                }
                                calendar.add(Calendar.DAY_OF_YEAR, days)
                                var pt = preferences.getInt(pointKey, 0) - price
                                if (pt < 0) {
                                    pt = 0
                                }
                                // Points and expiry are written in one edit, so both change
                                // together.
                                preferences.edit().putInt(pointKey, pt)
                                    .putLong("preference.no.ad", calendar.timeInMillis).apply()
                                val event = activity.getString(R.string.text_event_subcontent)
                                // The content type is purchase followed by the day count, for
                                // example purchase7.
                                AnalyticsLogger.logEventWithContentType(event, "purchase$days")
                            } catch (e: Exception) {
                                PedometerHelper.logError("Positive:${e.message}")
                            }
                        }

                        override fun onNegative() {}

                        override fun onDismiss() {}
                    })
            } else {
                // Below the price no dialog opens; only a short toast is shown.
                val message = activity.getString(R.string.text_point_notenough)
                TtsHelper.showToast(activity, message, Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            PedometerHelper.logError("PurchaseBlockBannerAd:${e.message}")
        }
    }

    /**
     * Same flow as showPurchaseNoAdDialog, but it extends the banner expiry key. Both share the
     * confirm message and the analytics event, so the logged event does not tell the two purchases
     * apart.
     */
    fun showPurchaseNoBannerAdDialog(activity: AppCompatActivity, days: Int, price: Int) {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val point = preferences.getInt(POINT_KEY, 0)
            if (point >= price) {
                ConfirmDialogFragment().showConfirm(
                    activity.supportFragmentManager,
                    activity.getString(R.string.title_no_banner_ad), activity.getString(R.string.msg_purchase_confirm_banner, price),
                    activity.getString(R.string.confirm_dialog_positive), activity.getString(R.string.confirm_dialog_negative),
                    object : ConfirmDialogFragment.ConfirmListener {
                        override fun onPositive() {
                            try {
                                val calendar = Calendar.getInstance()
                                val expireMil = preferences.getLong("preference.no.banner.ad", -1)
                                if (expireMil > calendar.timeInMillis) {
                                    calendar.timeInMillis = expireMil
                                }
                                calendar.add(Calendar.DAY_OF_YEAR, days)
                                var pt = preferences.getInt(pointKey, 0) - price
                                if (pt < 0) {
                                    pt = 0
                                }
                                preferences.edit().putInt(pointKey, pt)
                                    .putLong("preference.no.banner.ad", calendar.timeInMillis).apply()
                                val event = activity.getString(R.string.text_event_subcontent)
                                AnalyticsLogger.logEventWithContentType(event, "purchase$days")
                            } catch (e: Exception) {
                                PedometerHelper.logError("Positive:${e.message}")
                            }
                        }

                        override fun onNegative() {}

                        override fun onDismiss() {}
                    })
            } else {
                val message = activity.getString(R.string.text_point_notenough)
                TtsHelper.showToast(activity, message, Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            PedometerHelper.logError("PurchaseBlockBannerAd:${e.message}")
        }
    }

    fun showPointNotEnough(activity: Activity, title: String, desc: String, listener: OnSuccessListener<Boolean>?) {
        try {
            // This only forwards to AdManager, passing the optional listener through unchanged.
            AdManager.showRewardedInterstitialAd(activity, title, desc, listener)
        } catch (e: Exception) {
            PedometerHelper.logError(":ShowPointNotEnough:${e.message}")
        }
    }

    fun showShop(context: Context) {
        try {
            // Opens ContentsActivity with type set to shop. A failed start is only logged.
            val intent = Intent(context, ContentsActivity::class.java)
            intent.putExtra("type", "shop")
            context.startActivity(intent)
        } catch (e: Exception) {
            PedometerHelper.logError(":ShowShop:${e.message}")
        }
    }

    /**
     * Treats steps as today's running total and turns it into at most 10 points a day, one per
     * 1000 steps. It also stores how many steps remain until the next point.
     */
    fun addStepPoints(context: Context, steps: Long) {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            var stepPointToday = preferences.getInt(STEP_KEY, 0)
            val now = Calendar.getInstance()
            val old = Calendar.getInstance()
            old.timeInMillis = preferences.getLong(LAST_STEP_KEY, -1)
            // A new day starts the step point count over
            if (now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR) >  old.get(Calendar.YEAR) * 1000 + old.get(Calendar.DAY_OF_YEAR)) {
                stepPointToday = 0
            }
            // Under one unit nothing is written once points were earned today; a new day's reset is still stored.
            if (steps < STEP_UNIT && stepPointToday > 0) {
                return
            }
            // At 10, nothing is written, not even the update time, until a later day resets the
            // count.
            if (stepPointToday < 10) {
                // Worked example: 2 points today and 4500 steps give (4500 - 2000) / 1000 = 2 new
                // points. With 8 points and 15300 steps, the result of 13 is cut to 2.
                val addPoint = ((steps - stepPointToday * 1000) / STEP_UNIT).toInt().coerceAtMost(10 - stepPointToday)
                // For the first example, 4500 - 4000 = 500 steps are left over, so 500 is stored
                // as still needed. Once the count reaches 10 this value can go negative, but
                // getRemainStepText then shows the finish text instead.
                val remainSteps = steps - (stepPointToday + addPoint) * 1000
                preferences.edit()
                    .putInt(POINT_KEY, preferences.getInt(POINT_KEY, 0) + addPoint)
                    .putInt(STEP_KEY, stepPointToday + addPoint)
                    .putInt(REMAIN_STEP_KEY, 1000 - remainSteps.toInt())
                    .putLong(LAST_STEP_KEY, System.currentTimeMillis())
                    .apply()
            }
        } catch (e: Exception) {
            PedometerHelper.logError("${this}:StepPoint:${e.message}")
        }
    }

    /**
     * Same value as the private key; the purchase listeners read and write the balance through it.
     */
    val pointKey: String
        get() = POINT_KEY
}
