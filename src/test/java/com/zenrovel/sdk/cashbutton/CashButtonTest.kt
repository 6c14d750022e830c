/*
 * Exercises the cash-button SDK the way a host app starts it, under Robolectric, with a shadow
 * that reports Google Play services as available. setUp writes the three meta-data keys into the
 * package manager's copy of the app info, then creates an AppCompat activity. Each test calls
 * CashButtonConfig.initializer and then initCashButton. initCashButton runs CashButtonLayout.init
 * and idles the main looper until its callback has arrived. Tests set or read the server-side
 * account through CashButtonServer and the local state through PrefRepository, before or after
 * init, to check what init did with them.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.CashButtonServer
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/**
 * The SDK's jobs as a host app starts them: CashButtonConfig.initializer with the manifest's
 * meta-data, then CashButtonLayout.init on an activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CashButtonTest.ShadowGoogleApiAvailabilityLight::class])
class CashButtonTest {
    /**
     * A device with Google Play services, which the button needs.
     */
    @Implements(GoogleApiAvailabilityLight::class)
    class ShadowGoogleApiAvailabilityLight {
        /**
         * Gives the SDK's availability check SUCCESS whatever Robolectric would report otherwise.
         */
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var activity: AppCompatActivity

    /**
     * The host manifest's meta-data, where the package manager reads it.
     */
    private val hostMetaData: Bundle
        get() = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData

    /**
     * Runs every task queued on the main looper so far; used after calls whose results are posted
     * rather than returned.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun setUp() {
        // The keys initializer reads; initWithoutTheMetaDataFails removes one to trigger its
        // error.
        hostMetaData.putString("zenrovel_appid", "host-app")
        hostMetaData.putString("zenrovel_appsecret", "secret")
        hostMetaData.putString("zenrovel_market", "googleplay")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup runs onCreate, because AppCompat views require an
        // AppCompat theme from creation onward.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        activity = controller.setup().get()
    }

    /**
     * Returns the layout that init reported, which is null when init succeeds without showing a
     * button, as for a snoozed one.
     */
    private fun initCashButton(): CashButtonLayout? {
        var result: CashButtonLayout? = null
        // Records whether onSuccess ran at all, because a null result alone cannot tell a null
        // report apart from no call.
        var called = false
        CashButtonLayout.init(activity, object : ICashButtonCallback {
            override fun onSuccess(cashButtonLayout: CashButtonLayout?) {
                called = true
                result = cashButtonLayout
            }
        })
        idle()
        // The callback is posted, so it must have run within the idle above.
        assertTrue(called)
        return result
    }

    @Test
    fun initAttachesTheButtonAndShowsTheServersBalance() {
        CashButtonConfig.initializer(app)
        // Signs a guest in on the server and stores its token, so init finds an existing account;
        // the next line sets that account's cash.
        PrefRepository.Account.accessToken = CashButtonServer.signInGuest()
        CashButtonServer.account()!!.cash = 1234

        val layout = initCashButton()

        val container = activity.findViewById<ViewGroup>(R.id.zenrovel_cashbutton_sdk_container)
        // init adds the returned layout as the first child of the container it places in the
        // activity.
        assertSame(layout, container.getChildAt(0))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.avt_cp_base_overlay_button).visibility)
        // The server's 1234 is shown with a thousands separator, as 1,234.
        assertEquals("1,234", activity.findViewById<TextView>(R.id.avt_cp_base_tv_balance).text.toString())
    }

    @Test
    fun aStaleTokenSignsInAsANewGuest() {
        CashButtonConfig.initializer(app)
        // A token no sign-in issued; init must replace it with the token of a newly signed-in
        // guest.
        PrefRepository.Account.accessToken = "a token the server never gave"

        assertNotNull(initCashButton())
        assertNotEquals("a token the server never gave", PrefRepository.Account.accessToken)
        assertNotNull(CashButtonServer.account())
    }

    @Test
    fun tappingTheButtonOpensTheDashboard() {
        CashButtonConfig.initializer(app)
        val layout = initCashButton()!!
        // Undocked at first; tapping the overlay button docks the layout, hides the button and
        // fills the dashboard.
        assertFalse(layout.dockState)

        activity.findViewById<View>(R.id.avt_cp_base_overlay_button).performClick()
        idle()

        assertTrue(layout.dockState)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.avt_cp_base_overlay_button).visibility)
        val dashboard = activity.findViewById<ViewGroup>(R.id.avt_cp_base_ly_dashboard_container)
        // Casts every dashboard child to TextView; the check passes if any one of them reads "Earn
        // more cash".
        assertTrue((0 until dashboard.childCount).any { (dashboard.getChildAt(it) as TextView).text == "Earn more cash" })
    }

    @Test
    fun theSnoozePopupTurnsTheButtonOffAndOn() {
        CashButtonConfig.initializer(app)
        var closed = false
        CashButtonConfig.showCashButtonSnoozePopup(activity, object : ICashButtonSnoozeCallback {
            override fun onSuccess() {
                closed = true
            }
        })
        idle()
        // The popup is a dialog, so it is found through ShadowDialog rather than among the
        // activity's views.
        val dialog = ShadowDialog.getLatestDialog()
        val switch = dialog.findViewById<SwitchCompat>(R.id.avt_cp_alcsspd_cash_button_switch)
        assertTrue(switch.isChecked)

        // Turning the switch off disables the button and stores a snooze expiry later than now;
        // turning it back on re-enables the button.
        switch.performClick()
        assertFalse(CashButtonConfig.cashButtonState)
        assertTrue(PrefRepository.Snooze.snoozeExpireDate > System.currentTimeMillis())

        switch.performClick()
        assertTrue(CashButtonConfig.cashButtonState)

        dialog.findViewById<View>(R.id.avt_cp_alcsspd_close).performClick()
        // The close view reports to the callback synchronously.
        assertTrue(closed)
    }

    @Test
    fun aSnoozedButtonIsNotShown() {
        CashButtonConfig.initializer(app)
        // Snoozes with argument 1 before init, so init reports success with a null layout and adds
        // no container.
        CashButtonConfig.setCashButtonSnoozeOn(1)

        assertNull(initCashButton())
        assertNull(activity.findViewById<View>(R.id.zenrovel_cashbutton_sdk_container))
    }

    @Test
    fun theNotifyServiceStartsAndPostsItsNotification() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Sets the notification importance before init; the test then expects init to leave
        // allowNotificationBar on.
        shadowOf(manager).setImportance(NotificationManager.IMPORTANCE_DEFAULT)
        CashButtonConfig.initializer(app)
        initCashButton()

        // Robolectric records the service start instead of running it; the recorded intent is used
        // below.
        val started = shadowOf(app).nextStartedService
        assertEquals(CashNotifyService::class.java.name, started.component?.className)
        assertTrue(PrefRepository.Account.allowNotificationBar)

        // Creates the service from the recorded intent and runs onStartCommand with flags 0 and
        // start id 1.
        val service = Robolectric.buildService(CashNotifyService::class.java, started).create().startCommand(0, 1).get()
        // The service enters the foreground with notification 1120, and the manager holds a
        // notification under that same id.
        assertEquals(1120, shadowOf(service).lastForegroundNotificationId)
        assertNotNull(shadowOf(manager).getNotification(1120))
    }

    @Test
    fun initWithoutTheMetaDataFails() {
        hostMetaData.remove("zenrovel_appsecret")

        // The message names the missing key.
        val failure = assertThrows(Exception::class.java) { CashButtonConfig.initializer(app) }
        assertEquals("AndroidManifest:zenrovel_appsecret is null or empty", failure.message)
    }
}
