/*
 * Opens the notice, FAQ, inquiry, missing-reward list, cash history and profile screens, and
 * checks what each shows. They are reached from the More tab, a landing, a direct start, or the
 * cash button's balance row. latestDialog() waits for a showing AlertDialog by alternating sleeps
 * and looper idles. installAdvertisingIdService registers a package and a bound service, so the
 * inquiry form's advertising id lookup gets an answer before it sends.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Parcel
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.repository.remote.CashButtonServer
import com.zenrovel.sdk.cashbutton.ui.contact.ContactInquiryActivity
import com.zenrovel.sdk.cashbutton.ui.contact.ContactListActivity
import com.zenrovel.sdk.cashbutton.ui.faq.FaqActivity
import com.zenrovel.sdk.cashbutton.ui.history.CashHistoryListActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeListActivity
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity
import com.zenrovel.sdk.cashbutton.ui.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The notice, FAQ, inquiry, profile and cash history screens, each opened by the tap that opens
 * it, on a host app's CashButton against the stand-in server.
 */
class SupportScreensTest : CashButtonHost() {

    /**
     * Opens the home and switches it to the More tab.
     */
    private fun openMore(): MainActivity = openMain().apply { click("More") }

    /**
     * The device's advertising id service, which the inquiry form asks before it sends.
     */
    private fun installAdvertisingIdService() {
        // Installs com.android.vending and maps the identifier service intent to a Binder, so a
        // bindService for that intent connects to this Binder.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
            ComponentName("com.google.android.gms", "AdvertisingIdService"),
            object : Binder() {
                // Answers every transaction without an exception: code 1 gets the string
                // device-adid, and any other code gets the int 0.
                override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                    reply!!.writeNoException()
                    if (code == 1) reply.writeString("device-adid") else reply.writeInt(0)
                    return true
                }
            }
        )
    }

    private fun latestDialog(): AlertDialog {
        // Up to 200 rounds, each sleeping 100 ms and then idling, which is about 20 seconds of
        // waiting. A dialog that is not showing, or is not an AlertDialog, is passed over until
        // one is.
        repeat(200) {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { return it }
            Thread.sleep(100)
            idle()
        }
        throw AssertionError("no dialog shown")
    }

    @Test
    fun noticesTheFaqAndAPostedInquiryOpenFromTheMoreTab() {
        val more = openMore()
        more.click("Notices")
        val notices = more.nextScreen(NoticeListActivity::class.java)
        notices.click("New items in the shop")
        assertTrue(notices.nextScreen(NoticeViewActivity::class.java).shows("Cafe and bakery vouchers can now be bought with cash."))

        // A landing on a notice the server doesn't have shows the failed answer, then closes.
        LandingHelper.executeLanding(host, AppLandingType.NOTICE, "no-such-notice")
        // Builds the notice screen from the landing's intent, then polls for the error dialog it
        // shows.
        val missing = host.nextScreen(NoticeViewActivity::class.java)
        val error = latestDialog()
        assertEquals(app.getString(R.string.zenrovel_string_message_error_common), shadowOf(error).message.toString())
        // Confirming the error finishes the notice screen.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(missing.isFinishing)

        more.click("FAQ")
        assertTrue(more.nextScreen(FaqActivity::class.java).shows("How do I earn cash?"))

        installAdvertisingIdService()
        // Started straight from the host with a reward inquiry parcel; its first field is the
        // title the contact list later shows.
        ContactInquiryActivity.start(host, RewardInquiryParcel("Walk 1,000 steps", "ad-walk", "", ""))
        val inquiry = host.nextScreen(ContactInquiryActivity::class.java)
        inquiry.findViewById<TextView>(R.id.avt_cp_cia_et_name).text = "Minsu"
        inquiry.findViewById<TextView>(R.id.avt_cp_cia_et_phone_num_front).text = "010"
        inquiry.findViewById<TextView>(R.id.avt_cp_cia_et_phone_num_middle).text = "1234"
        inquiry.findViewById<TextView>(R.id.avt_cp_cia_et_phone_num_back).text = "5678"
        inquiry.findViewById<TextView>(R.id.avt_cp_cia_et_content).text = "The steps were not paid."
        // Every field and the service consent are filled before the send button is tapped.
        inquiry.findViewById<CheckBox>(R.id.avt_cp_cia_cb_agree_service).isChecked = true
        inquiry.findViewById<View>(R.id.avt_cp_cia_button_inquiry).performClick()
        // The confirmation's positive button finishes the form.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(inquiry.isFinishing)

        // The posted inquiry appears under Missing rewards with its title and text, and tapping it
        // opens the inquiry screen again.
        more.click("Missing rewards")
        val contacts = more.nextScreen(ContactListActivity::class.java)
        assertTrue(contacts.shows("Walk 1,000 steps") && contacts.shows("The steps were not paid."))
        contacts.click("Walk 1,000 steps")
        contacts.nextScreen(ContactInquiryActivity::class.java)
    }

    @Test
    fun theProfileShowsTheLinkedAccountAndTheHistoryTheSavedCoins() {
        // Sets the coins and member fields on the server account. The profile update and coin sync
        // then bring them into the SDK before the screens open.
        CashButtonServer.account()!!.apply {
            coin = 30
            phoneNumber = "01012345678"
            recoveryCode = "member-code-1"
            nickname = "Walker"
            ageVerified = true
        }
        FlowLogin.requestProfileUpdate {}
        AppDataStore.Coin.synchronization()
        idle()

        host.findViewById<View>(R.id.avt_cp_base_overlay_button).performClick()
        idle()
        host.findViewById<View>(R.id.avt_cp_base_cashButtonView).performClick()
        idle()
        // The balance row opens the cash history, where the 30 saved coins show as +30 cash.
        host.findViewById<View>(R.id.avt_cp_base_ly_balance).performClick()
        idle()
        val history = host.nextScreen(CashHistoryListActivity::class.java)
        assertTrue(history.shows("Coins saved") && history.shows("+30 cash"))

        // click walks up from the Walker text to the first ancestor that has a click listener.
        host.click("Walker")
        val profile = host.nextScreen(ProfileActivity::class.java)
        // The stored 01012345678 is shown split 3-4-4.
        assertTrue(profile.shows("Nickname: Walker") && profile.shows("Phone number: 010-1234-5678"))
        assertTrue(profile.shows("Member code: member-code-1"))
        // The close button finishes the profile.
        profile.findViewById<View>(R.id.avt_cp_pa_popupClose).performClick()
        assertTrue(profile.isFinishing)
    }
}
