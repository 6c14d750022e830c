/*
 * Checks the points shop and the ad rules under Robolectric, all through the app's default shared
 * preferences. Each test seeds balances, ad-free expiries or daily budgets as preference values,
 * then opens MainActivity or the shop's ContentsActivity and drives clicks and broadcasts. It
 * asserts on PointManager, AdManager and the visible texts. Main-looper work is drained with
 * idle() after each action, since queued work does not run until then.
 */
package com.bn.sketch.pedometer.Shop

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.ui2.AdManager
import app.ui2.ConfirmDialogFragment
import app.ui2.PointManager
import com.bn.sketch.pedometer.ContentsActivity
import com.bn.sketch.pedometer.MainActivity
import com.bn.sketch.pedometer.R
import com.bn.sketch.pedometer.TestApplication
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textview.MaterialTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PointsShopAdsTest {
    /**
     * Holds the application context, whose default preferences are the store every test seeds and
     * reads back.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * One day in milliseconds, 86,400,000, used to set ad-free expiries relative to now.
     */
    private val day = TimeUnit.DAYS.toMillis(1)

    @Before
    fun setUp() {
        // Resets the static interstitial clock to -1 before each test, so no earlier interstitial
        // carries over; noInterstitialIsRequestedWhileAdFree relies on it staying -1.
        AdManager::class.java.getDeclaredField("lastInterstitialTime").apply { isAccessible = true }.setLong(null, -1)
        // No Play Store here: ARCore's availability check (MainActivity's start) finds no install service.
        shadowOf(context as Application).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE")
    }

    @After
    fun close() = TestApplication.closeDatabase()

    /**
     * Runs every task queued on the main looper, so posted UI updates and dialog results are
     * applied before assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity to resumed; idle() then drains what it posted during start-up.
     */
    private fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * The drawer header's text line whose text and click target the points tests check.
     */
    private fun pointsLine(activity: MainActivity): MaterialTextView =
        activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById(R.id.text_steps)

    /**
     * single() fails the test unless exactly one ShopFragment sits in the nav host after start-up.
     */
    private fun openShop(intent: Intent): Pair<ContentsActivity, ShopFragment> {
        val activity = Robolectric.buildActivity(ContentsActivity::class.java, intent).setup().get()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navi_contents_host_fragment) as NavHostFragment
        return activity to host.childFragmentManager.fragments.filterIsInstance<ShopFragment>().single()
    }

    /**
     * Opens the shop directly with the "shop" type extra, as the drawer and header intents are
     * expected to carry.
     */
    private fun openShop() = openShop(Intent(context, ContentsActivity::class.java).putExtra("type", "shop"))

    private fun clickPositive(activity: ContentsActivity) {
        // Expects exactly one confirmation dialog; clicking its positive view and draining the
        // looper applies the purchase.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single()
        dialog.requireDialog().findViewById<android.view.View>(R.id.positive).performClick()
        idle()
    }

    @Test
    fun drawerPointsLineShowsPointsEarnedFromSteps() {
        val activity = startMain()
        // Sends 3300 steps with receive type 2; whole thousands give 3 points, and the drawer line
        // must show them.
        val intent = Intent("${context.packageName}.receive.action").addCategory(Intent.CATEGORY_DEFAULT)
            .putExtra("${context.packageName}.receive.type", 2)
            .putExtra("${context.packageName}.data.step", 3300L)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        idle()
        assertEquals(3, PointManager.getPoint(context))
        assertEquals(activity.getString(R.string.menu_steps, 3), pointsLine(activity).text.toString())
    }

    @Test
    fun shopOpensFromDrawerAndPointsLineAndShowsBalance() {
        // A balance of 42 points, which both entry paths must show in the shop title.
        prefs.edit().putInt(PointManager.pointKey, 42).commit()
        val activity = startMain()
        pointsLine(activity).performClick()
        // Each nextStartedActivity call takes the oldest pending start request off the queue, so
        // the header click and the drawer item are checked one at a time.
        val fromLine = shadowOf(activity).nextStartedActivity
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_shop, 0)
        val fromDrawer = shadowOf(activity).nextStartedActivity
        for (intent in listOf(fromLine, fromDrawer)) {
            assertEquals("shop", intent.getStringExtra("type"))
            val (_, shop) = openShop(intent)
            assertEquals(context.getString(R.string.text_point, 42), shop.binding!!.titleView.text.toString())
        }
    }

    @Test
    fun buyingAdFreeTimeTakesPointsOrRefusesAndKeepsThem() {
        // 35 points covers one 30-point purchase, which leaves 5, too few for a second one.
        prefs.edit().putInt(PointManager.pointKey, 35).commit()
        val (activity, shop) = openShop()
        shop.binding!!.firstButton.performClick() // 3 days for 30 points
        idle()
        clickPositive(activity)
        assertEquals(5, PointManager.getPoint(context))
        assertTrue(AdManager.isAdFree(context))
        assertEquals(context.getString(R.string.text_point, 5), shop.binding!!.titleView.text.toString())

        // Kept so the refused second purchase can be shown to leave the expiry untouched.
        val expiry = prefs.getLong("preference.no.ad", -1)
        shop.binding!!.firstButton.performClick()
        idle()
        // A refused purchase shows no confirmation dialog, only the not-enough toast.
        assertTrue(activity.supportFragmentManager.fragments.none { it is ConfirmDialogFragment })
        assertEquals(context.getString(R.string.text_point_notenough), ShadowToast.getTextOfLatestToast())
        assertEquals(5, PointManager.getPoint(context))
        assertEquals(expiry, prefs.getLong("preference.no.ad", -1))
    }

    @Test
    fun buyingWhileAdFreeExtendsTheExpiry() {
        // Two days of ad-free time are already left; buying 7 more should end near now plus 9
        // days, counting from the old expiry rather than from now.
        val expiry = System.currentTimeMillis() + 2 * day
        prefs.edit().putInt(PointManager.pointKey, 50).putLong("preference.no.ad", expiry).commit()
        val (activity, shop) = openShop()
        shop.binding!!.secondButton.performClick() // 7 days for 50 points
        idle()
        clickPositive(activity)
        assertEquals(0, PointManager.getPoint(context))
        val extended = prefs.getLong("preference.no.ad", -1).toDouble()
        // Allows one hour of slack; doubles select the delta overload of assertEquals.
        assertEquals((expiry + 7 * day).toDouble(), extended, TimeUnit.HOURS.toMillis(1).toDouble())
    }

    @Test
    fun rewardedAdThatFailsToLoadGivesNoPointAndSaysSo() {
        // The test expects the rewarded ad to fail to load, show the not-loaded toast and leave
        // all 3 points.
        prefs.edit().putInt(PointManager.pointKey, 3).commit()
        val (_, shop) = openShop()
        assertTrue(shop.binding!!.fifthButton.isEnabled)
        shop.binding!!.fifthButton.performClick()
        idle()
        assertEquals(context.getString(R.string.shop_ad_not_loaded), ShadowToast.getTextOfLatestToast())
        assertEquals(3, PointManager.getPoint(context))
    }

    @Test
    fun usedUpDailyRewardedBudgetDisablesTheAdButton() {
        // Today's date with a remaining count of 0 marks the day's rewarded budget as used, so the
        // shop opens with the ad button off.
        prefs.edit().putLong("preference.rewarded.date", System.currentTimeMillis()).putInt("preference.rewarded.count", 0).commit()
        val (_, shop) = openShop()
        assertFalse(shop.binding!!.fifthButton.isEnabled)
    }

    @Test
    fun noInterstitialIsRequestedWhileAdFree() {
        // Past the new-user cap, with consent settled, so only the ad-free time can stop the request.
        prefs.edit().putInt("preference.openingad.show", 28).putBoolean("preference.eu", false)
            .putLong("preference.no.ad", System.currentTimeMillis() + day).commit()
        val activity = startMain()
        val clock = AdManager::class.java.getDeclaredField("lastInterstitialTime").apply { isAccessible = true }
        // While the ad-free expiry lies a day ahead, going to graphs must not set the interstitial
        // clock.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_graphs, 0)
        assertEquals(-1L, clock.getLong(null))

        // With the expiry removed, the same navigation must request an interstitial and stamp the
        // clock.
        prefs.edit().remove("preference.no.ad").commit()
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_graphs, 0)
        assertTrue(clock.getLong(null) > 0)
    }

    @Test
    fun stepPointsCountWholeThousandsUpToTenADay() {
        // The test treats the argument as the day's running total: 999 gives 0 points, 3300 gives
        // 3 with 700 steps to the next point, and 3900 adds nothing.
        PointManager.addStepPoints(context, 999)
        assertEquals(0, PointManager.getPoint(context))
        PointManager.addStepPoints(context, 3300)
        assertEquals(3, PointManager.getPoint(context))
        assertEquals(context.getString(R.string.msg_get_point_remain, 700), PointManager.getRemainStepText(context))
        PointManager.addStepPoints(context, 3900)
        assertEquals(3, PointManager.getPoint(context))
        // 10000 steps reach the daily cap of 10; 20000 adds nothing more.
        PointManager.addStepPoints(context, 10000)
        assertEquals(10, PointManager.getPoint(context))
        assertEquals(context.getString(R.string.text_point_finish), PointManager.getRemainStepText(context))
        PointManager.addStepPoints(context, 20000)
        assertEquals(10, PointManager.getPoint(context))
        // A new day starts the count over.
        prefs.edit().putLong("preference.point.step.last", System.currentTimeMillis() - day).commit()
        // After the last-count stamp moves back a day, 2000 steps add 2 points to the balance of
        // 10.
        PointManager.addStepPoints(context, 2000)
        assertEquals(12, PointManager.getPoint(context))
    }

    @Test
    fun stepPointsStopAtTenADayWhenManyStepsComeAtOnce() {
        // A jump from 3300 to 15000 adds only 7 points, up to the cap of 10, not 12.
        PointManager.addStepPoints(context, 3300)
        PointManager.addStepPoints(context, 15000)
        assertEquals(10, PointManager.getPoint(context))
    }
}
