/*
 * Checks the reward box screens and the ad-network exclusion rules, starting from the host state
 * that CashButtonHost provides. Screens are read by collecting the text of every shown TextView
 * under a view. A view is tapped by dispatching a down and up touch pair and then idling the main
 * looper. Each box test records the balance, taps the box open, and uses rewardShown to parse the
 * reward from the title and check it against the toast and the new balance. The last test feeds
 * settings JSON to AppConstants.Setting.update and checks SSPNetworkHelper.isExcludedNetwork for
 * each placement.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator.PlacementType
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.common.SSPNetworkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.ui.cashbox.CashBoxViewActivity
import com.zenrovel.sdk.cashbutton.ui.poppopbox.PopPopBoxViewActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The box screens after the host start (CashButtonConfig.initializer, CashButtonLayout.init): the
 * pop-pop box by its intent, the cash box from its notification's landing.
 */
class BoxScreensTest : CashButtonHost() {

    /**
     * A depth-first walk. TextView is tested first, so a shown TextView gives its own text, while
     * a hidden TextView or any other leaf view gives nothing.
     */
    private fun View.texts(): List<String> = when {
        this is TextView && isShown -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Each tap is a down and an up at (1, 1). idle runs whatever the tap posted before the next
     * tap starts.
     */
    private fun View.tap(times: Int) = repeat(times) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    /**
     * The reward from the "N cash is yours!" title, checked against the balance it was paid into.
     */
    private fun Activity.rewardShown(balanceBefore: Int): Int {
        // Searches the whole window, so the title is found wherever it sits in the layout.
        val title = window.decorView.texts().firstOrNull { it.endsWith(" cash is yours!") }
        assertNotNull("no reward shown", title)
        // The reward is the text before the first space, so "25 cash is yours!" gives 25; a prefix
        // that is not a number makes toInt throw.
        val reward = title!!.substringBefore(" ").toInt()
        assertTrue(reward > 0)
        assertEquals("+$reward cash", ShadowToast.getTextOfLatestToast())
        // For example, a balance of 100 and a reward of 25 must leave the stored balance at 125.
        assertEquals(balanceBefore + reward, AppDataStore.Cash.balance)
        return reward
    }

    /**
     * Starts the screen with an explicit intent, then idles so the work it posts during startup
     * runs.
     */
    private fun startPopPopBox() = Robolectric.buildActivity(PopPopBoxViewActivity::class.java, Intent(app, PopPopBoxViewActivity::class.java))
        .setup().get().also { idle() }

    @Test
    fun popPopBoxOpensThroughItsLevelsWithItsRewardAndThenRefuses() {
        val balance = AppDataStore.Cash.balance
        val screen = startPopPopBox()
        // The new user's first box is the welcome one, and it can be tapped once the opening ad
        // (none fills) is done.
        assertTrue(screen.shows("Your first box is a gift!") && screen.shows("Your box is ready"))
        val box = screen.findViewById<View>(R.id.avt_cp_pbaa_iv_poppop_box)
        // Four taps do not open the box and the fifth does, so a ready box needs five taps.
        box.tap(4)
        assertFalse(screen.window.decorView.texts().any { it.endsWith(" cash is yours!") })
        box.tap(1)
        screen.rewardShown(balance)
        assertTrue(screen.shows("Close"))
        screen.findViewById<View>(R.id.avt_cp_pbaa_bt_close).performClick()
        idle()
        // Close finishes the activity.
        assertTrue(screen.isFinishing)

        // The next box is not ready yet: opening it is refused, and the screen closes with the dialog.
        val again = startPopPopBox()
        // A second screen for the same user no longer shows the welcome box.
        assertFalse(again.shows("Your first box is a gift!"))
        // Five taps, enough to open a ready box, bring up the refusal dialog instead.
        again.findViewById<View>(R.id.avt_cp_pbaa_iv_poppop_box).tap(5)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && dialog.window!!.decorView.texts().contains("The pop-pop box is not ready yet."))
        // button1 is the dialog's positive button; pressing it also finishes the screen behind it.
        dialog.findViewById<View>(android.R.id.button1).performClick()
        idle()
        assertTrue(again.isFinishing)
    }

    @Test
    fun cashBoxOpensFromItsNotificationLanding() {
        // Synchronises the cash box state and idles, so the box is available before the landing is
        // tried.
        AppDataStore.CashBox.synchronization()
        idle()
        val balance = AppDataStore.Cash.balance
        // While the box is available, the landing starts CashBoxViewActivity; Robolectric records
        // the intent, and the next lines build the screen from it.
        LandingHelper.landingFromService(app, Flower.ACTION_NAME_CASH_BOX_LANDING)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CashBoxViewActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(CashBoxViewActivity::class.java, intent).setup().get().also { idle() }
        assertTrue(screen.shows("Cash box") && screen.shows("Tap the box to open it."))
        screen.findViewById<View>(R.id.avt_cp_cbaa_iv_cash_box).tap(5)
        screen.rewardShown(balance)

        // Opened, the box is no longer available: its landing opens the host app instead.
        var notifyName = ""
        // The lambda receives the notify name the landing chose; after the box has been opened, it
        // reports the not-available one.
        LandingHelper.landingFromService(app, Flower.ACTION_NAME_CASH_BOX_LANDING) { notifyName = it }
        assertEquals("Zenrovel.Notify.Action.CashBox.Not_Available", notifyName)
    }

    @Test
    fun excludedNetworksFollowEachPlacementsSetting() {
        AppConstants.Setting.update(
            JSONObject("""{"useExcludeADNetwork": true, "useExcludeTicketADNetwork": false, "useExcludeBoxADNetwork": true}""")
        )
        // Each placement is checked against its own flag: CASHBUTTON against useExcludeADNetwork,
        // TICKET against useExcludeTicketADNetwork, and the three box placements against
        // useExcludeBoxADNetwork.
        val fennera = ADNetworkType.FENNERA.value
        assertTrue(SSPNetworkHelper.isExcludedNetwork(fennera, PlacementType.CASHBUTTON))
        assertFalse(SSPNetworkHelper.isExcludedNetwork(fennera, PlacementType.TICKET))
        for (box in listOf(PlacementType.ATTENDANCE_BOX, PlacementType.POP_POP_BOX, PlacementType.CASH_BOX)) {
            assertTrue(SSPNetworkHelper.isExcludedNetwork(fennera, box))
        }
        // AdFit is excluded at every placement, whatever the settings; other networks never are.
        for (placement in PlacementType.entries) {
            assertTrue(SSPNetworkHelper.isExcludedNetwork(ADNetworkType.ADFIT.value, placement))
            assertFalse(SSPNetworkHelper.isExcludedNetwork(0, placement))
        }
        // The second update leaves out the ticket key; only the two flags it gives are checked
        // afterwards.
        AppConstants.Setting.update(JSONObject("""{"useExcludeADNetwork": false, "useExcludeBoxADNetwork": false}"""))
        assertFalse(SSPNetworkHelper.isExcludedNetwork(fennera, PlacementType.CASHBUTTON))
        assertFalse(SSPNetworkHelper.isExcludedNetwork(fennera, PlacementType.POP_POP_BOX))
    }
}
