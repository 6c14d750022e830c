/*
 * Walks the SDK's screens as a new user reaches them after the host start. It covers the home's
 * tabs, phone verification, the dashboard's shop, transfer and exchange entries, the attendance
 * box, the terms and licences, an over-balance exchange and the start of a guest sign-up.
 * nextScreen reads the intent an activity started, fails if it names another class, and builds
 * that activity from it. The tests then assert on the text, dialog or fragment each screen shows.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.view.View
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.ExchangeProductParcel
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.AttendanceBoxPopupDialog
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinPhoneVerifyCodeFragment
import com.zenrovel.sdk.cashbutton.ui.account.verify.PhoneNumberCodeFragment
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity
import com.zenrovel.sdk.cashbutton.ui.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.CommonTermsViewActivity
import com.zenrovel.sdk.cashbutton.ui.exchange.ExchangeConfirmActivity
import com.zenrovel.sdk.cashbutton.ui.exchange.ExchangeMainActivity
import com.zenrovel.sdk.cashbutton.ui.license.LicenseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import com.zenrovel.sdk.cashbutton.ui.purchase.PurchaseMainActivity
import com.zenrovel.sdk.cashbutton.ui.terms.TermsListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The SDK's screens, reached as a host app's user reaches them: CashButtonConfig.initializer and
 * CashButtonLayout.init, then the cash button's dashboard, against the stand-in server's new user.
 */
class CashButtonScreensTest : CashButtonHost() {

    /**
     * A new user's home has empty lists on All and Inventory, a Feed entry on News, the three cash
     * uses, and the version and notification bar settings on More.
     */
    @Test
    fun eachTabOfTheHomeShowsTheServersAnswer() {
        val main = openMain()
        assertTrue(main.shows("All") && main.shows("Daily"))
        assertTrue(main.shows("Nothing here yet."))

        main.click("News")
        assertTrue(main.shows("Feed"))

        main.click("Use cash")
        assertTrue(main.shows("Shop") && main.shows("Transfer") && main.shows("Exchange for points"))

        main.click("Inventory")
        assertTrue(main.shows("Nothing here yet."))

        main.click("More")
        assertTrue(main.shows("V1.5.26.69") && main.shows("Notification bar"))
    }

    @Test
    fun phoneVerificationTakesAMobileNumber() {
        // With a RECOVERY provider, the overlay button starts phone verification instead of
        // opening the dashboard.
        PrefRepository.Account.providerType = UserProviderType.RECOVERY
        host.findViewById<View>(R.id.avt_cp_base_overlay_button).performClick()
        idle()
        val verify = host.nextScreen(VerifyPhoneNumberActivity::class.java)
        val number = verify.findViewById<TextView>(R.id.avt_cp_avpnif_et_phone_number)
        val next = verify.findViewById<View>(R.id.avt_cp_avpnif_button_next)

        // Ten digits keep Next disabled. Eleven move on to the code fragment, which shows the
        // number split 3-4-4 as 010-1234-5678.
        number.text = "0101234567"
        assertTrue(!next.isEnabled)
        number.text = "01012345678"
        next.performClick()
        idle()
        assertTrue(verify.supportFragmentManager.fragments.single() is PhoneNumberCodeFragment)
        assertTrue(verify.shows("Enter the code sent to 010-1234-5678."))
    }

    /**
     * nextScreen fails if the intent names another activity, so each dashboard item is checked
     * against its own screen.
     */
    @Test
    fun purchaseBankingAndExchangeOpenFromTheDashboard() {
        listOf(
            "Gift shop" to PurchaseMainActivity::class.java,
            "Transfer to a bank account" to BankingMainActivity::class.java,
            "Exchange" to ExchangeMainActivity::class.java
        ).forEach { (item, screen) -> openDashboardItem(item).nextScreen(screen) }
    }

    @Test
    fun theAttendanceBoxFromTheDashboardComesBackWhenTheHomeIsRecreated() {
        host.findViewById<View>(R.id.avt_cp_base_overlay_button).performClick()
        idle()
        host.findViewById<View>(R.id.avt_cp_base_attendanceBoxButton).performClick()
        idle()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // Builds the home from the intent the attendance box button started, and the box dialog is
        // expected on it.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        val notReady = "The attendance box is not ready yet."
        val first = attendanceBox(controller.get())
        assertEquals(notReady, shadowOf(first).message.toString())
        // The box reads its state itself, so the re-created home shows it again.
        controller.recreate()
        idle()
        val box = attendanceBox(controller.get())
        // The recreated home holds a new dialog instance, which is showing with the same not-ready
        // message.
        assertTrue(box !== first && box.isShowing)
        assertEquals(notReady, shadowOf(box).message.toString())
    }

    /**
     * single() fails unless exactly one AttendanceBoxPopupDialog fragment is attached.
     */
    private fun attendanceBox(main: MainActivity) = main.supportFragmentManager.fragments
        .filterIsInstance<AttendanceBoxPopupDialog>().single().dialog as android.app.AlertDialog

    @Test
    fun theTermsAndLicenceScreensShowTheirPages() {
        val main = openMain()
        main.click("More")

        main.click("Open source licences")
        val licence = main.nextScreen(LicenseActivity::class.java)
        assertTrue(licence.findViewById<TextView>(R.id.avt_cp_la_tv_content).text.contains("Apache License"))

        main.click("Terms")
        val terms = main.nextScreen(TermsListActivity::class.java)
        terms.click("Privacy policy")
        val page = terms.nextScreen(CommonTermsViewActivity::class.java)
        val webView = page.findViewById<android.webkit.WebView>(R.id.avt_cp_ctva_wv_terms_view)
        // The privacy page loads from the app's assets, with the language passed as the lang query
        // parameter.
        assertEquals("file:///android_asset/zenrovel_terms_privacy.html?lang=en", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun anExchangeBeyondTheBalanceShowsTheMissingCash() {
        // Started straight from the host with a parcel costing 500 cash, as the alert shows. A new
        // user holds no cash, so 500 - 0 = 500 is missing.
        ExchangeConfirmActivity.start(host, ExchangeProductParcel("p1", "100 points", "", 0, 100, 500), null)
        val confirm = host.nextScreen(ExchangeConfirmActivity::class.java)

        confirm.findViewById<View>(R.id.avt_cp_eca_button_transfer).performClick()
        idle()
        val popup = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("100 points costs 500 cash. You need 500 cash more.", shadowOf(popup).message.toString())
    }

    @Test
    fun aGuestSignsUpFromTheMoreTab() {
        val main = openMain()
        main.click("More")
        main.click("Guest")
        val register = main.nextScreen(AccountRegisterActivity::class.java)

        // Choosing phone sign-up and entering an eleven-digit number moves the form to the code
        // fragment.
        register.click("Sign up with my phone number")
        register.findViewById<TextView>(R.id.avt_cp_ajpvf_et_phone_number).text = "01012345678"
        register.click("Next")
        assertTrue(register.supportFragmentManager.fragments.single() is JoinPhoneVerifyCodeFragment)
    }
}
