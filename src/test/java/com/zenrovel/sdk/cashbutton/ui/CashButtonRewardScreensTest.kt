/*
 * Covers the pick, inventory voucher, invite code, roulette and news pick flows reached from the
 * host's dashboard and ticket button. Each test sets server state on CashButtonServer's account,
 * taps through the screens with the CashButtonHost helpers, and asserts both what is shown and
 * what the server recorded. refusal() reads and then dismisses the latest alert, so a later
 * refusal in the same test is read from its own dialog.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.CashButtonServer
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.inventory.InventoryViewActivity
import com.zenrovel.sdk.cashbutton.ui.invite.InviteFriendMainActivity
import com.zenrovel.sdk.cashbutton.ui.invite.InviteInputCodeActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import com.zenrovel.sdk.cashbutton.ui.newspick.NewsPickViewActivity
import com.zenrovel.sdk.cashbutton.ui.pick.PickMainActivity
import com.zenrovel.sdk.cashbutton.ui.pick.PickViewActivity
import com.zenrovel.sdk.cashbutton.ui.roulette.RouletteListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The pick, inventory voucher, invite, roulette and news pick screens, opened by the taps of a host
 * app's user (CashButtonConfig.initializer and CashButtonLayout.init), against the stand-in server.
 */
class CashButtonRewardScreensTest : CashButtonHost() {

    /**
     * Returns the message of the latest alert and dismisses that alert, so the next call reads a
     * new one.
     */
    private fun refusal(): String = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().also {
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
    }

    /**
     * 2500 cash buys the 2,000 cash ice cream cone once, leaving 500. A second buy is refused, and
     * the voucher then opens from the inventory with its store id.
     */
    @Test
    fun aPickTakesItsCashAndItsVoucherOpensFromTheInventory() {
        CashButtonServer.account()!!.cash = 2500
        val pick = openDashboardItem("Pick an item").nextScreen(PickMainActivity::class.java)
        assertTrue(pick.shows("Chocolate cookie"))

        pick.click("Ice cream cone")
        val item = pick.nextScreen(PickViewActivity::class.java)
        assertTrue(item.shows("Snow Cone") && item.shows("2,000"))
        item.click("Buy")
        // A successful buy finishes the item screen.
        assertTrue(item.isFinishing)
        assertEquals(500, CashButtonServer.account()!!.cash)

        // A new list is opened from the dashboard, because the first item screen has finished.
        val list = openDashboardItem("Pick an item").nextScreen(PickMainActivity::class.java)
        list.click("Ice cream cone")
        val again = list.nextScreen(PickViewActivity::class.java)
        again.click("Buy")
        // 500 is less than 2,000, so the buy is refused and the server's cash is unchanged.
        assertTrue(refusal().startsWith("Not enough cash"))
        assertEquals(500, CashButtonServer.account()!!.cash)

        val main = openDashboardItem("Earn more cash").nextScreen(MainActivity::class.java)
        main.click("Inventory")
        main.click("Ice cream cone")
        val voucher = main.nextScreen(InventoryViewActivity::class.java)
        // single() also proves the refused buy added no second inventory entry.
        val storeID = CashButtonServer.account()!!.inventory.single().storeID
        assertTrue(voucher.shows("Snow Cone") && voucher.shows(storeID))
    }

    @Test
    fun afterSignUpAnUnknownOrOwnInviteCodeIsRefusedAndAMembersCodeAccepted() {
        // Swaps in a new guest's token to create a second account with the code FRIEND01. It then
        // restores this user's token, so later calls act as this user again.
        val mine = PrefRepository.Account.accessToken
        PrefRepository.Account.accessToken = CashButtonServer.signInGuest()
        CashButtonServer.account()!!.inviteCode = "FRIEND01"
        PrefRepository.Account.accessToken = mine

        val main = openDashboardItem("Earn more cash").nextScreen(MainActivity::class.java)
        main.click("More")
        main.click("Guest")
        val register = main.nextScreen(AccountRegisterActivity::class.java)
        register.updatePhoneNumber("01024681357")
        register.moveJoinEmail(true)
        register.findViewById<TextView>(R.id.avt_cp_ara_et_input).text = "me@example.com"
        register.click("Next")

        val input = register.nextScreen(InviteInputCodeActivity::class.java)
        val code = input.findViewById<TextView>(R.id.avt_cp_iica_et_invite_code)
        // Tries an unknown code and then this user's own code. refusal() dismisses each alert, so
        // every round reads its own message.
        listOf("NOSUCH00" to "No member has this invite code.", PrefRepository.Account.inviteCode to "This is your own invite code.").forEach { (entered, message) ->
            code.text = entered
            input.click("OK")
            assertEquals(message, refusal())
        }
        code.text = "FRIEND01"
        input.click("OK")
        assertTrue(input.isFinishing)
        // The server records the inviter's code on this account.
        assertEquals("FRIEND01", CashButtonServer.account()!!.invitedBy)

        val invite = openDashboardItem("Invite friends").nextScreen(InviteFriendMainActivity::class.java)
        assertTrue(invite.shows(CashButtonServer.account()!!.inviteCode))
    }

    @Test
    fun theTicketButtonListsTheRoulettesAndANewsPickPaysItsReadOnce() {
        host.findViewById<View>(R.id.avt_cp_base_ticketButton).performClick()
        idle()
        val roulette = host.nextScreen(RouletteListActivity::class.java)
        assertTrue(roulette.shows("Daily roulette") && roulette.shows("Walker roulette"))

        // the News tab builds once the age question, asked when coins are saved, is confirmed
        CashButtonServer.account()!!.coin = 10
        AppDataStore.Coin.synchronization()
        host.findViewById<View>(R.id.avt_cp_base_overlay_button).performClick()
        idle()
        host.findViewById<View>(R.id.avt_cp_base_cashButtonView).performClick()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val main = openDashboardItem("Earn more cash").nextScreen(MainActivity::class.java)
        main.click("News")
        main.click("Ten thousand steps, or fewer?")
        val news = main.nextScreen(NewsPickViewActivity::class.java)
        assertTrue(news.shows("Ten thousand steps, or fewer?"))
        val page = news.findViewById<WebView>(R.id.avt_cp_npva_wv_news)
        // Two scrolls are made with an idle() after each. The server history must hold exactly one
        // news reward of 1, so the second scroll pays nothing, and the article id n-walk is
        // recorded in PrefRepository.NewsPick.rewarded.
        page.scrollTo(0, 10)
        idle()
        page.scrollTo(0, 20)
        idle()
        assertEquals(listOf(1), CashButtonServer.account()!!.history.filter { it.type == "news" }.map { it.amount })
        assertTrue(PrefRepository.NewsPick.rewarded.contains("n-walk"))
    }
}
