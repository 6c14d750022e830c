/*
 * Robolectric tests that set up the ad SDK through init() and then drive its screens: the tabbed
 * feed fragment, the fullscreen and bottom-sheet feed activities, the pop pedometer and its
 * history, the bridge point fragment and the lottery number dialog. Screens are hosted in one of
 * two ways: show() commits a fragment into host(), a bare AppCompatActivity, or Robolectric builds
 * an activity controller from an intent. Posted main-thread work runs only when idle() advances
 * the looper, so each step that posts work is followed by idle() before its result is checked, and
 * waitUntil() also lets worker threads finish. The pedometer tests register a shadow step-counter
 * sensor, grant activity recognition and feed running totals through count().
 */
package com.zenvitec.buzzad.benefit

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenvitec.buzzad.benefit.core.point.BuzzAdPointConfig
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R as PopR
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerBarChartView
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerConfig
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerProgressView
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerRewardBottomSheet
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoDrawnNumberDialogFragment
import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointConfig
import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointFragment
import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointLayout
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity
import com.zenvitec.buzzad.benefit.presentation.feed.R as FeedR
import com.zenvitec.pedometer.model.Milestone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

/**
 * The ad SDK's jobs as a host starts them: BuzzAdBenefit.init with its configs, then the SDK's
 * screens. The ad stand-ins fill no ad.
 */
@RunWith(RobolectricTestRunner::class)
class BuzzAdBenefitTest {
    /**
     * The application context serves init's config builder and the SDK itself, and its shadow is
     * where permissions are granted and the sensor service is reached.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Robolectric's paused main looper runs posted work only when idled; idleFor advances the
     * clock by ten seconds and runs every task due by then, so posts delayed up to that long also
     * fire.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

    /**
     * Pop and point configs are set only when passed, so a plain init() gives an SDK with just the
     * default feed unit FEED_UNIT; the bridge point test that expects its screen to close depends
     * on that.
     */
    private fun init(feedConfig: FeedConfig = FeedConfig.Builder(FEED_UNIT).build(), popConfig: PopConfig? = null, pointConfig: BuzzAdPointConfig? = null) {
        val builder = BuzzAdBenefitConfig.Builder(app).setDefaultFeedConfig(feedConfig)
        popConfig?.let { builder.setPopConfig(it) }
        pointConfig?.let { builder.setPointConfig(it) }
        BuzzAdBenefit.init(app, builder.build())
    }

    private fun host(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme has to be set before setup() runs onCreate, because AppCompatActivity throws
        // when its theme is not an AppCompat one; NoActionBar leaves android.R.id.content to the
        // fragments.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        return controller.setup().get()
    }

    private fun AppCompatActivity.show(fragment: Fragment) {
        // commitNow attaches the fragment to the host's content view before it returns, so its
        // view exists at once; idle() then runs what it posted.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    /** Idles the main thread until the condition holds, as list diffs finish on a worker. */
    private fun waitUntil(condition: () -> Boolean) {
        // Each of the 100 rounds idles first, so results posted back from a worker reach the main
        // thread, then sleeps 20 ms of real time; the final assertion fails the test if the
        // condition still does not hold after about two seconds of sleeping.
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Reads the shown text of the view with this id under the receiver; that view must be a
     * TextView.
     */
    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    @Test
    fun feedFragmentShowsItsTabsAndTheEmptyFeedOfTheStandIn() {
        init()
        // Consent is granted before the feed is built, unlike the next test, which revokes it and
        // then sees an extra list item and a dialog.
        BuzzAdBenefit.getPrivacyPolicyManager()!!.grantConsent()
        val feed = BuzzAdFeed.Builder().build()
        host().show(feed.fragment)
        val view = feed.fragment.requireView()
        val tabs = view.findViewById<TabLayout>(FeedR.id.feedTabLayout)
        assertEquals(View.VISIBLE, tabs.visibility)
        // Exactly two tabs are expected, with these titles in this order.
        assertEquals(listOf("Ads", "Shopping"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = view.findViewById<ViewPager>(FeedR.id.feedViewPager)
        // The shown page is the child fragment that is resumed and whose TAB_INDEX argument equals
        // the pager's current item; single() fails unless exactly one fragment matches.
        val page = feed.fragment.childFragmentManager.fragments.single { it.isResumed && it.arguments?.getInt("com.zenvitec.buzzad.benefit.presentation.feed.tab.TAB_INDEX") == pager.currentItem }
        val empty = page.requireView().findViewById<TextView>(FeedR.id.feedEmptyView)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(app.getString(FeedR.string.bz_feed_empty), empty.text.toString())
    }

    @Test
    fun feedAsksForConsentAndAgreeingDropsThePrivacyNotice() {
        init()
        // Revoking consent first makes the feed open with one list item and a consent dialog.
        BuzzAdBenefit.getPrivacyPolicyManager()!!.revokeConsent()
        val feed = BuzzAdFeed.Builder().build()
        host().show(feed.fragment)
        val page = feed.fragment.childFragmentManager.fragments.first { it.isResumed }
        val list = page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(FeedR.id.feedRecyclerView)
        // This single item is the one that agreeing removes, as the last step of the test checks.
        assertEquals(1, list.adapter!!.itemCount)

        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The dialog is an AppCompat AlertDialog, and its positive button is the agreeing answer.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(BuzzAdBenefit.getPrivacyPolicyManager()!!.isConsentGranted())
        // The list drops to zero items only after a diff on a worker thread, so one idle() is not
        // enough.
        waitUntil { list.adapter!!.itemCount == 0 }
    }

    @Test
    fun fullscreenFeedOpensFromItsIntentAndItsExitFlowClosesIt() {
        init()
        BuzzAdBenefit.getPrivacyPolicyManager()!!.grantConsent()
        // The config reaches the activity through the intent extra; 200 is its feed unit and 201
        // its exit interstitial unit.
        val config = FeedConfig.Builder("200").exitInterstitialUnitId("201").build()
        val intent = Intent(app, FeedFullscreenActivity::class.java).putExtra(FeedFullscreenActivity.EXTRA_FEED_CONFIG, config)
        val activity = Robolectric.buildActivity(FeedFullscreenActivity::class.java, intent).setup().get()
        idle()
        val toolbar = activity.findViewById<View>(FeedR.id.toolbarLayout)
        assertEquals(View.VISIBLE, toolbar.visibility)
        // The toolbar's reward text is the reward format string filled with 0.
        assertEquals(app.getString(FeedR.string.bz_feed_toolbar_reward, 0), activity.findViewById<View>(android.R.id.content).text(FeedR.id.toolbarReward))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("FeedFragment"))

        // Going back removes the FeedFragment and hides the toolbar before the exit flow ends the
        // screen.
        activity.onBackPressed()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("FeedFragment"))
        assertEquals(View.GONE, toolbar.visibility)
        // The exit ad can't be had, so the exit flow closes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bottomSheetFeedShowsTheFeedAndClosingTheSheetClosesIt() {
        init()
        BuzzAdBenefit.getPrivacyPolicyManager()!!.grantConsent()
        val intent = Intent(app, FeedBottomSheetActivity::class.java)
            .putExtra(FeedBottomSheetActivity.EXTRA_FEED_CONFIG, FeedConfig.Builder("400").build())
        val activity = Robolectric.buildActivity(FeedBottomSheetActivity::class.java, intent).setup().get()
        idle()
        // The sheet is found by the tag string that the activity adds it under.
        val sheet = activity.supportFragmentManager.findFragmentByTag("com.zenvitec.buzzad.benefit.presentation.feed.BottomSheetFeedFragment") as FeedBottomSheetDialogFragment
        val tabs = sheet.requireView().findViewById<TabLayout>(FeedR.id.feedTabLayout)
        assertEquals(2, tabs.tabCount)
        assertEquals(app.getString(FeedR.string.bz_feed_toolbar_reward, 0), sheet.requireView().text(FeedR.id.toolbarReward))

        // Cancelling the sheet's dialog finishes the host activity as well.
        sheet.requireDialog().cancel()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fullscreenFeedWithoutAConfigCloses() {
        init()
        // The intent carries no EXTRA_FEED_CONFIG, and the activity is already finishing when
        // setup() returns, with no idle() needed.
        val activity = Robolectric.buildActivity(FeedFullscreenActivity::class.java, Intent(app, FeedFullscreenActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }

    /**
     * Milestones are read as (steps, points): at 150 steps, Milestone(100, 10) is reached and its
     * sheet reads "+10 points", while Milestone(1000, 50) leaves 1000 - 150 = 850 steps to go.
     */
    private fun popConfig(milestones: List<Milestone>) = PopConfig.Builder(FeedConfig.Builder("300").build())
        .pedometerConfig(PedometerConfig("Pedometer", "Walk and earn", "Points for your steps", "https://localhost/tutorial", milestones))
        .build()

    private fun stepCounter(): Sensor {
        // Adding the sensor to the shadow SensorManager is what lets the pedometer find a step
        // counter.
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager).addSensor(sensor)
        return sensor
    }

    private fun count(sensor: Sensor, counter: Float) {
        // Each event carries one value, the running total that a step counter reports; the shadow
        // hands it to the listeners registered for this sensor, and idle() runs what they post.
        shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
            .sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(counter)).build())
        idle()
    }

    private fun popScreen(content: String): ActivityController<PopContentActivity> {
        val intent = Intent(app, PopContentActivity::class.java).putExtra(PopContentActivity.EXTRA_CONTENT, content)
        // setup() takes the activity to resumed, and idle() then runs what its screen posted
        // before the controller is returned.
        return Robolectric.buildActivity(PopContentActivity::class.java, intent).setup().also { idle() }
    }

    @Test
    fun popPedometerShowsTheStepsAndHistoryOfItsStepSource() {
        init(popConfig = popConfig(listOf(Milestone(100, 10), Milestone(1000, 50))))
        val sensor = stepCounter()
        // Activity recognition is granted before the switch is turned on.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val pedometer = popScreen(PopContentActivity.CONTENT_PEDOMETER).get()
        val root = pedometer.findViewById<View>(android.R.id.content)
        assertEquals("Pedometer", root.text(PopR.id.title))
        assertEquals(View.VISIBLE, root.findViewById<View>(PopR.id.layoutPedometerDescription).visibility)

        // Turning the switch on swaps the description for the dashboard.
        root.findViewById<SwitchCompat>(PopR.id.switchPedometer).performClick()
        idle()
        assertEquals(View.VISIBLE, root.findViewById<View>(PopR.id.layoutPedometerDashboard).visibility)
        // The first count is where counting starts; 250 steps follow it.
        count(sensor, 1000f)
        count(sensor, 1250f)
        assertEquals("250 steps", root.text(PopR.id.textStepCount))

        // A second PopContentActivity on the history content shows the same 250 steps that the
        // first screen counted.
        val history = popScreen(PopContentActivity.CONTENT_PEDOMETER_HISTORY).get().findViewById<View>(android.R.id.content)
        assertEquals("250 steps", history.text(PopR.id.textStepCount))
        assertEquals("250 steps", history.text(PopR.id.textRecent7DaysSteps))
        assertEquals("250 steps", history.text(PopR.id.textRecent30DaysSteps))
        // The week chart has seven bars, and the steps just counted are in the last one.
        val week = history.findViewById<PedometerBarChartView>(PopR.id.barChartWeek).chartData
        assertEquals(7, week.size)
        assertEquals(250L, week.last())
    }

    @Test
    fun aReachedStepGoalIsClaimedOnceAndAnUnreachedOneIsNot() {
        init(popConfig = popConfig(listOf(Milestone(100, 10), Milestone(1000, 50))))
        val sensor = stepCounter()
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val activity = popScreen(PopContentActivity.CONTENT_PEDOMETER).get()
        val root = activity.findViewById<View>(android.R.id.content)
        root.findViewById<SwitchCompat>(PopR.id.switchPedometer).performClick()
        // With a base of 0, a count of 150 gives 150 steps: past the 100-step goal and short of
        // the 1000-step one.
        count(sensor, 0f)
        count(sensor, 150f)

        val goals = root.findViewById<android.view.ViewGroup>(PopR.id.layoutPedometerProgress)
        // Goal views are laid out in milestone order: child 0 for 100 steps and child 1 for 1000.
        val reached = goals.getChildAt(0) as PedometerProgressView
        val unreached = goals.getChildAt(1) as PedometerProgressView
        assertEquals(PedometerProgressView.ProgressState.REWARD_AVAILABLE, reached.getState())
        assertEquals(PedometerProgressView.ProgressState.IN_PROGRESS, unreached.getState())

        // Claiming the reached goal marks it REWARDED and opens the reward sheet under
        // PedometerRewardBottomSheet.TAG, showing the milestone's 10 points.
        reached.performClick()
        idle()
        assertEquals(PedometerProgressView.ProgressState.REWARDED, reached.getState())
        val sheet = activity.supportFragmentManager.findFragmentByTag(PedometerRewardBottomSheet.TAG)!!
        assertEquals("+10 points", sheet.requireView().text(PopR.id.rewardTitle))

        unreached.performClick()
        idle()
        // The same tag now finds the sheet for the unreached goal, which gives the remaining steps
        // and leaves the goal unclaimed.
        val steps = activity.supportFragmentManager.findFragmentByTag(PedometerRewardBottomSheet.TAG)!!.requireView()
        assertEquals("850 steps to go", steps.text(PopR.id.rewardDescription))
        assertEquals(PedometerProgressView.ProgressState.IN_PROGRESS, unreached.getState())
    }

    @Test
    fun turningThePedometerOffStopsCountingAndItsBackButtonClosesTheHost() {
        // With no milestones, this test checks only counting, the switch and the back button.
        init(popConfig = popConfig(emptyList()))
        val sensor = stepCounter()
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val activity = popScreen(PopContentActivity.CONTENT_PEDOMETER).get()
        val root = activity.findViewById<View>(android.R.id.content)
        val switch = root.findViewById<SwitchCompat>(PopR.id.switchPedometer)
        switch.performClick()
        count(sensor, 10f)
        // 10 then 20 sets the base at 10 and counts 10 steps.
        count(sensor, 20f)

        // Turning the pedometer off asks for confirmation in a framework AlertDialog, not the
        // AppCompat one the feed uses; its positive button confirms.
        switch.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(View.VISIBLE, root.findViewById<View>(PopR.id.layoutPedometerDescription).visibility)
        count(sensor, 90f)
        // The count of 90 sent after turning off is ignored: had counting gone on from the base of
        // 10, the text would read 80 steps.
        assertEquals("10 steps", root.text(PopR.id.textStepCount))

        root.findViewById<View>(PopR.id.backButton).performClick()
        idle()
        // The screen's own back button finishes its host activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun popPedometerOutsideItsHostFails() {
        init(popConfig = popConfig(emptyList()))
        val fragment = PedometerFragment.newInstance()
        // Hosting PedometerFragment in a plain AppCompatActivity instead of PopContentActivity
        // throws IllegalStateException while the fragment is added or idled.
        assertThrows(IllegalStateException::class.java) { host().show(fragment) }
    }

    @Test
    fun bridgePointShowsItsTextsAndThePointsTowardRedeeming() {
        // A minRedeemAmount of 7 sets both the number in the description and the icon count
        // checked below.
        init(pointConfig = BuzzAdPointConfig(minRedeemAmount = 7))
        val fragment = BridgePointFragment.newInstance().apply {
            arguments = Bundle().apply {
                // The description is a format string, and its %d becomes 7 in the shown text.
                putSerializable(BridgePointFragment.EXTRA_CONFIG, BridgePointConfig(title = "Collect points", description = "%d points to go"))
            }
        }
        host().show(fragment)
        val view = fragment.requireView()
        assertEquals("Collect points", view.text(com.zenvitec.buzzad.benefit.base.R.id.bridgePointTitle))
        assertEquals("7 points to go", view.text(com.zenvitec.buzzad.benefit.base.R.id.bridgePointDescription))
        val layout = view.findViewById<BridgePointLayout>(com.zenvitec.buzzad.benefit.base.R.id.bridgePointLayout)
        assertEquals(View.VISIBLE, layout.visibility)
        // The layout holds rows, each a ViewGroup of icons; flattening them row by row gives the
        // seven icons, none selected, with the last activated and the first not.
        val icons = (0 until layout.childCount).flatMap { row -> (layout.getChildAt(row) as android.view.ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) } } }
        assertEquals(7, icons.size)
        assertTrue(icons.none { it.isSelected })
        assertTrue(icons.last().isActivated)
        assertFalse(icons.first().isActivated)
    }

    @Test
    fun bridgePointWithoutThePointFeatureCloses() {
        // init() is called without a point config, so the fragment finishes its host when shown.
        init()
        val activity = host()
        activity.show(BridgePointFragment.newInstance())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lotteryDialogShowsTheDrawnNumberUntilOk() {
        // No init() here: the dialog needs only its argument and a host.
        val activity = host()
        PottoDrawnNumberDialogFragment.newInstance(7).show(activity.supportFragmentManager, PottoDrawnNumberDialogFragment.TAG)
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(PottoDrawnNumberDialogFragment.TAG)!!
        assertEquals("7", dialog.requireView().text(PopR.id.lotteryNumber))
        dialog.requireView().findViewById<View>(PopR.id.okButton).performClick()
        idle()
        // OK dismisses the dialog, so after idle() its tag finds nothing.
        assertNull(activity.supportFragmentManager.findFragmentByTag(PottoDrawnNumberDialogFragment.TAG))
    }

    private companion object {
        /**
         * The feed unit that init() uses when no feed config is passed.
         */
        const val FEED_UNIT = "100"
    }
}
