/*
 * Drives the SDK's cash screens from the shared host start. Each test sets the cash or coins on
 * the server account held by CashButtonServer, then synchronizes them into AppDataStore. It then
 * taps from the dashboard or the home into the shop, bank transfer, exchange, sign-up or News
 * flows. Every tap or server call is followed by idle(), so the main looper runs its queued
 * callbacks before anything is asserted. Several tests check both the local balance and the server
 * account, which shows whether a refusal came from the client or the server.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.parcel.PickParcel
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiUseCash
import com.zenrovel.sdk.cashbutton.core.repository.remote.CashButtonServer
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.DashboardView
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.banking.BankingCompleteActivity
import com.zenrovel.sdk.cashbutton.ui.banking.BankingConfirmActivity
import com.zenrovel.sdk.cashbutton.ui.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.exchange.ExchangeCompleteActivity
import com.zenrovel.sdk.cashbutton.ui.exchange.ExchangeConfirmActivity
import com.zenrovel.sdk.cashbutton.ui.exchange.ExchangeMainActivity
import com.zenrovel.sdk.cashbutton.ui.purchase.PurchaseMainActivity
import com.zenvitec.buzzad.benefit.presentation.feed.R as FeedR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What a user does with the cash the server keeps, from the host's start: buy, transfer, exchange,
 * sign up and come back, and read the News tab; and the dashboard's pick row.
 */
class CashButtonCatalogueTest : CashButtonHost() {

    /**
     * The account has earned this much cash, and the SDK has heard of it.
     */
    private fun earned(cash: Int) {
        // Sets the cash on the server's account, asks AppDataStore.Cash to synchronize, and idles
        // the looper so the answer is delivered before the caller reads the balance.
        CashButtonServer.account()!!.cash = cash
        AppDataStore.Cash.synchronization()
        idle()
    }

    /**
     * Taps the list row that shows the text.
     */
    private fun Activity.clickRow(text: String, rowID: Int) {
        // Starts from the visible text view and walks up its parents to the view carrying rowID.
        // If no ancestor has that id, the cast fails once the walk passes the decor view, whose
        // parent is not a View, and the test fails with a ClassCastException.
        var view: View = find(text)
        while (view.id != rowID) view = view.parent as View
        view.performClick()
        idle()
    }

    /**
     * Returns the most recently created dialog; the cast fails if that dialog is not an
     * android.app.AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * With 5000 cash, the test takes the item from the intent the shop starts and posts the pick
     * twice, expecting one success and one refusal.
     */
    @Test
    fun anItemBoughtWithEnoughCashIsInTheInventoryAndTooLittleCashIsRefused() {
        earned(5000)
        val shop = openDashboardItem("Gift shop").nextScreen(PurchaseMainActivity::class.java)
        shop.clickRow("Americano", R.id.avt_cp_lrpcl_wrap_content)
        // Reads the PickParcel from the intent the shop started instead of building the item
        // screen, so the purchase goes straight through ApiUseCash.
        val item = shadowOf(shop).nextStartedActivity.getParcelableExtra<PickParcel>("parcel:PickParcel")!!
        val answers = ArrayList<Any>()
        // Collects both outcomes in call order, so answers[0] and answers[1] belong to the first
        // and second postPick.
        val callback = object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) { answers.add(success) }
            override fun onFailure(failure: EnvelopeFailure) { answers.add(failure) }
        }

        // Both posts are queued before idle(). The later balance of 500 shows the first took 4500
        // of the 5000, which leaves too little for the second, so the server answers it with
        // err_not_enough_cash.
        ApiUseCash.postPick(item.pickItemID, callback)
        ApiUseCash.postPick(item.pickItemID, callback)
        idle()
        assertTrue(answers[0] is ResVoid)
        assertEquals("err_not_enough_cash", (answers[1] as EnvelopeFailure).serverCode)
        // Synchronizes again so the local balance reflects the server after both posts: 5000 -
        // 4500 = 500.
        AppDataStore.Cash.synchronization()
        idle()
        assertEquals(500, AppDataStore.Cash.balance)

        // The bought item and its brand are expected on the Inventory tab of a home opened from
        // the dashboard.
        val main = openMain()
        main.click("Inventory")
        assertTrue(main.find("Americano").isShown && main.find("Bean Corner").isShown)
    }

    /**
     * Starting with 12000 cash, a 10,000 won transfer leaves 2000. A 5,000 won transfer is then
     * 3,000 short, so it is refused and the server keeps 2000.
     */
    @Test
    fun aTransferTakesTheCashAndTooLittleCashShowsWhatIsMissing() {
        earned(12000)
        val banking = openDashboardItem("Transfer to a bank account").nextScreen(BankingMainActivity::class.java)
        // Bank product rows are found by their own wrapper id, not the shop's row id.
        banking.clickRow("10,000 won", R.id.avt_cp_lrbpl_wrap_content)
        val confirm = banking.nextScreen(BankingConfirmActivity::class.java)
        confirm.findViewById<View>(R.id.avt_cp_bca_button_transfer).performClick()
        idle()
        confirm.nextScreen(BankingCompleteActivity::class.java)
        // 12,000 - 10,000 = 2,000, read right after the complete screen without another
        // synchronization.
        assertEquals(2000, AppDataStore.Cash.balance)

        // The same banking list stays usable; its next started intent is the second confirm
        // screen.
        banking.clickRow("5,000 won", R.id.avt_cp_lrbpl_wrap_content)
        banking.nextScreen(BankingConfirmActivity::class.java).findViewById<View>(R.id.avt_cp_bca_button_transfer).performClick()
        idle()
        // 5,000 needed minus the 2,000 held gives the 3,000 named in the alert.
        assertEquals("5,000 won costs 5,000 cash. You need 3,000 cash more.", shadowOf(latestAlert()).message.toString())
        assertEquals(2000, CashButtonServer.account()!!.cash)
    }

    @Test
    fun anExchangeTakesTheCashAndTheServerRefusesOneOverTheBalance() {
        // layout was set by init's callback during startHost, so it is non-null here. The listener
        // answers every exchange at once with callExchangeEvent(true).
        layout!!.setExchangeListener { CashButtonConfig.callExchangeEvent(true) }
        earned(1500)
        val exchange = openDashboardItem("Exchange").nextScreen(ExchangeMainActivity::class.java)
        exchange.clickRow("100 points", R.id.avt_cp_lrbpl_wrap_content)
        val confirm = exchange.nextScreen(ExchangeConfirmActivity::class.java)
        confirm.findViewById<View>(R.id.avt_cp_eca_button_transfer).performClick()
        idle()
        confirm.nextScreen(ExchangeCompleteActivity::class.java)
        // The 100 points exchange takes 1000 cash: 1500 - 1000 = 500 once resynchronized.
        AppDataStore.Cash.synchronization()
        idle()
        assertEquals(500, AppDataStore.Cash.balance)

        // the balance shown is from before cash was spent elsewhere
        PrefRepository.Account.cash = 1500
        // With the local cash forced back to 1500, the client sees enough cash, so the refusal has
        // to come from the server, and its account stays at 500.
        exchange.clickRow("100 points", R.id.avt_cp_lrbpl_wrap_content)
        exchange.nextScreen(ExchangeConfirmActivity::class.java).findViewById<View>(R.id.avt_cp_eca_button_transfer).performClick()
        idle()
        assertTrue(shadowOf(latestAlert()).message.startsWith("Not enough cash"))
        assertEquals(500, CashButtonServer.account()!!.cash)
    }

    /**
     * Opening the overlay shows the pick entry. After usePick is turned off, a reload drops that
     * entry while the other items remain.
     */
    @Test
    fun theDashboardOffersPicksOnlyWhileTheSettingsUseThem() {
        host.findViewById<View>(R.id.avt_cp_base_overlay_button).performClick()
        idle()
        assertNotNull(host.window.decorView.findText("Pick an item"))

        AppConstants.Setting.AppInfo.usePick = false
        // Reloads the dashboard by hand after changing the setting, so its rows are rebuilt from
        // the new value.
        host.findViewById<DashboardView>(R.id.avt_cp_base_ly_dashboard_container).loadDashboard()
        assertNull(host.window.decorView.findText("Pick an item"))
        assertNotNull(host.window.decorView.findText("Gift shop"))
    }

    /**
     * Signs up through the nickname, gender, birth year and email steps. It then starts a fresh
     * host and checks that PrefRepository still holds the same member.
     */
    @Test
    fun aSignedUpMemberIsStillTheMemberAfterARestart() {
        val main = openMain()
        main.click("More")
        main.click("Guest")
        val register = main.nextScreen(AccountRegisterActivity::class.java)
        // the number is the one the code steps verified
        register.updatePhoneNumber("01055556666")
        // Moves straight to the nickname step, past the code entry steps.
        register.moveJoinNickname(true)
        register.findViewById<TextView>(R.id.avt_cp_ara_et_input).text = "Walker"
        register.findViewById<View>(R.id.avt_cp_ara_button_input_next).performClick()
        register.findViewById<View>(R.id.avt_cp_ara_button_male).performClick()
        // Idles after the gender tap so anything it posted has run before the birth year field is
        // filled.
        idle()
        register.findViewById<TextView>(R.id.avt_cp_ajaf_et_age).text = "1990"
        register.findViewById<View>(R.id.avt_cp_ajaf_button_next).performClick()
        register.findViewById<TextView>(R.id.avt_cp_ara_et_input).text = "walker@example.com"
        register.findViewById<View>(R.id.avt_cp_ara_button_input_next).performClick()
        idle()
        // Keeps the member code given at sign-up, to compare after the restart.
        val memberCode = PrefRepository.Account.providerUserID

        // startHost builds a new host activity and runs CashButtonLayout.init again, as a new app
        // start does; the PrefRepository values are expected to survive it.
        startHost()
        assertEquals(UserProviderType.RECOVERY, PrefRepository.Account.providerType)
        assertEquals(memberCode, PrefRepository.Account.providerUserID)
        assertEquals("01055556666", PrefRepository.Account.phoneNumber)
        assertEquals("1990", PrefRepository.Account.birthYear)
        val again = openMain()
        again.click("More")
        assertTrue(again.find("Walker").isShown)
    }

    /**
     * After 10 coins are saved and the age question is confirmed, the News tab shows its pick. Its
     * Feed shows the Ads and Shopping categories with an empty list, and the answer is still
     * stored after a restart.
     */
    @Test
    fun afterTheAgeQuestionTheNewsTabShowsTheFeedAndTheNewsPicks() {
        CashButtonServer.account()!!.coin = 10
        AppDataStore.Coin.synchronization()
        host.findViewById<View>(R.id.avt_cp_base_overlay_button).performClick()
        idle()
        host.findViewById<View>(R.id.avt_cp_base_cashButtonView).performClick()
        idle()
        // Confirms the age question through its positive button.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val main = openMain()
        main.click("News")
        assertTrue(main.find("Ten thousand steps, or fewer?").isShown)

        main.click("Feed")
        assertTrue(main.find("Ads").isShown && main.find("Shopping").isShown)
        assertTrue(main.find(app.getString(FeedR.string.bz_feed_empty)).isShown)
        // The feed button is asserted disabled once the Feed view is open.
        assertFalse(main.findViewById<View>(R.id.avt_cp_cfhl_button_feed).isEnabled)

        startHost()
        assertTrue(PrefRepository.Account.ageVerified)
    }
}
