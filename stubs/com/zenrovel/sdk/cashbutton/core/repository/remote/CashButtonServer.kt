// Stand-in for the CashButton company server (it can't be had): it keeps the accounts it signed in
// for this process, each a new user with nothing earned, and answers on the main thread as the
// network layer would.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import android.os.Handler
import android.os.Looper
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import java.util.UUID

internal object CashButtonServer {
    class Account(val userID: String, var cash: Int = 0, var coin: Int = 0, var adid: String = "") {
        var phoneNumber = ""
        var recoveryCode = ""
        var email = ""
    }

    private val accounts = HashMap<String, Account>()
    private val handler = Handler(Looper.getMainLooper())
    val logs = ArrayList<String>()

    fun signInGuest(): String {
        val token = UUID.randomUUID().toString()
        accounts[token] = Account(userID = UUID.randomUUID().toString())
        return token
    }

    fun linked(phoneNumber: String): Account? = accounts.values.firstOrNull { it.phoneNumber == phoneNumber }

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
