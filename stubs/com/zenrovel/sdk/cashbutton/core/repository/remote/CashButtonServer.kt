// Stand-in for the CashButton company server (it can't be had): it keeps the accounts it signed in
// for this process, each a new user with nothing earned, serves the catalogue of catalogue.json
// beside it, and answers on the main thread as the network layer would.
//
// What it keeps:
// - Account: balances (cash, coins waiting at the button), the profile a link gives (number,
//   member code, email, nickname, gender, birth year, invite code, age verification), the
//   vouchers held (inventory, newest first) and the cash history (history, newest first).
// - Each change of cash goes through record(account, type, title, amount), which changes the
//   balance and adds a CashRecord; the types are "coin", "purchase", "pick", "transfer" and
//   "exchange" (a box reward names its own).
// - catalogue, the JSONObject of catalogue.json: "pickItems" (type "purchase" or "pick", in the
//   fields of PickItemEntity, with the days a voucher is valid, "validDays"), "banking" and
//   "exchange" ({available, maintenanceMsg, products in the fields of ProductItemEntity}),
//   "news" ({cash, scroll, pageSize, items in the fields of NewsItemEntity, with "content"}),
//   "notices" ({noticeID, title, content, date}), "faq" ({faqID, category, question, answer})
//   and "roulette" ({rouletteID, title, description, imageUrl, prizes}). Dates are ISO local
//   date-times.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import android.os.Handler
import android.os.Looper
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.joda.time.DateTime
import org.json.JSONObject
import java.util.UUID

internal object CashButtonServer {
    class Account(val userID: String, var cash: Int = 0, var coin: Int = 0, var adid: String = "") {
        var phoneNumber = ""
        var recoveryCode = ""
        var email = ""
        var nickname = ""
        var gender = UserGenderType.NONE
        var birthYear = ""
        var inviteCode = ""
        var invitedBy = ""
        var ageVerified = false
        val inventory = ArrayList<InventoryItemEntity>()
        val history = ArrayList<CashRecord>()
    }

    /**
     * One change of an account's cash: what it was, by how much, and the balance after it.
     */
    class CashRecord(val type: String, val title: String, val amount: Int, val balance: Int, val dateTime: DateTime)

    private val accounts = HashMap<String, Account>()
    private val handler = Handler(Looper.getMainLooper())
    val logs = ArrayList<String>()

    val catalogue: JSONObject by lazy {
        JSONObject(CashButtonServer::class.java.getResourceAsStream("catalogue.json")!!.reader().readText())
    }

    fun signInGuest(): String {
        val token = UUID.randomUUID().toString()
        accounts[token] = Account(userID = UUID.randomUUID().toString())
        return token
    }

    fun linked(phoneNumber: String): Account? = accounts.values.firstOrNull { it.phoneNumber == phoneNumber }

    /**
     * The member whose invite code this is, or null.
     */
    fun member(inviteCode: String): Account? = accounts.values.firstOrNull { inviteCode.isNotEmpty() && it.inviteCode == inviteCode }

    /**
     * A new token for the account that holds the member code, or null for a code no account has.
     */
    fun signIn(recoveryCode: String): String? {
        val account = accounts.values.firstOrNull { recoveryCode.isNotEmpty() && it.recoveryCode == recoveryCode } ?: return null
        val token = UUID.randomUUID().toString()
        accounts[token] = account
        return token
    }

    /**
     * The account of the token the client sends, or null for a token this server never gave.
     */
    fun account(): Account? = accounts[PrefRepository.Account.accessToken]

    /**
     * Changes the account's cash by amount (less than 0 takes cash) and records it for the cash
     * history.
     */
    fun record(account: Account, type: String, title: String, amount: Int) {
        account.cash += amount
        account.history.add(0, CashRecord(type, title, amount, account.cash, DateTime.now()))
    }

    /**
     * Takes the price from the signed-in account and answers; refuses a price over the balance.
     */
    fun <T> spend(callback: IEnvelopeCallback<T>, price: Int, type: String, title: String, result: (Account) -> T) {
        val account = account()
        when {
            account == null -> refuse(callback, "err_invalid_token", Envelope.FailureType.UNAUTHENTICATED)
            price > account.cash -> refuse(callback, "err_not_enough_cash", Envelope.FailureType.SERVER, "Not enough cash: $price needed, ${account.cash} held.")
            else -> {
                record(account, type, title, -price)
                val answer = result(account)
                answer(callback) { answer }
            }
        }
    }

    /**
     * Puts a voucher for the catalogue's pick item into the account's inventory.
     */
    fun giveVoucher(account: Account, item: JSONObject) {
        account.inventory.add(
            0, InventoryItemEntity(
                itemType = InventoryItemType.VOUCHER,
                storeID = UUID.randomUUID().toString(),
                name = item.getString("title"),
                imageUrl = item.getString("imageUrl"),
                status = InventoryItemStatusType.NONE,
                expireDateTime = DateTime.now().plusDays(item.getInt("validDays")).withTimeAtStartOfDay(),
                voucherEntity = InventoryItemEntity.Voucher(usage = item.getString("brandName"))
            )
        )
    }

    fun rows(array: String): List<JSONObject> = catalogue.getJSONArray(array).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    fun <T> answer(callback: IEnvelopeCallback<T>, result: () -> T) {
        handler.post { callback.onSuccess(result()) }
    }

    fun <T> refuse(callback: IEnvelopeCallback<T>, serverCode: String, failureType: Envelope.FailureType, message: String = "") {
        handler.post { callback.onFailure(EnvelopeFailure(serverCode, failureType, message)) }
    }

    /**
     * Answers with the signed-in account, or refuses as an unknown token.
     */
    fun <T> answerSignedIn(callback: IEnvelopeCallback<T>, result: (Account) -> T) {
        val account = account()
        if (account == null) {
            refuse(callback, "err_invalid_token", Envelope.FailureType.UNAUTHENTICATED)
        } else {
            answer(callback) { result(account) }
        }
    }
}
