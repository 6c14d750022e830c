// Stand-in for the CashButton company server's account API (the server can't be had); see
// CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResBalance
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResTokenVerify
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserMe
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiAccount {
    fun getToken(callback: IEnvelopeCallback<ResTokenVerify>) {
        CashButtonServer.answerSignedIn(callback) { ResTokenVerify(it.userID) }
    }

    fun putLoginByGuest(callback: IEnvelopeCallback<ResUserLogin>) {
        val token = CashButtonServer.signInGuest()
        CashButtonServer.answer(callback) { ResUserLogin(token) }
    }

    fun getMe(callback: IEnvelopeCallback<ResUserMe>) {
        CashButtonServer.answerSignedIn(callback) {
            ResUserMe(
                userID = it.userID,
                providerType = UserProviderType.GUEST,
                providerUserID = it.userID,
                email = "",
                emailVerified = false,
                phone = "",
                phoneVerified = false,
                appUser = ResUserMe.AppUser(nickname = "", gender = UserGenderType.NONE, birthDate = "0", inviteCode = ""),
                terms = ResUserMe.Terms(type = "", content = ""),
                userGroupName = "",
                ageVerified = false
            )
        }
    }

    fun postDeviceADID(adid: String, callback: IEnvelopeCallback<ResVoid>) {
        CashButtonServer.answerSignedIn(callback) {
            it.adid = adid
            ResVoid()
        }
    }

    fun getBalance(callback: IEnvelopeCallback<ResBalance>) {
        CashButtonServer.answerSignedIn(callback) { it.balance() }
    }

    /**
     * Moves the coins waiting at the button into cash; with none waiting the request is refused.
     */
    fun putSaveCoin(callback: IEnvelopeCallback<ResBalance>) {
        val account = CashButtonServer.account()
        if (account != null && account.coin <= 0) {
            CashButtonServer.refuse(callback, "err_not_enough_coin", Envelope.FailureType.SERVER)
            return
        }
        CashButtonServer.answerSignedIn(callback) {
            it.cash += it.coin
            it.coin = 0
            it.balance()
        }
    }

    private fun CashButtonServer.Account.balance() = ResBalance(
        cash = cash,
        coin = coin,
        ticketCount = 0,
        rvTicketCount = 0,
        useTicket = false,
        useCashBox = false,
        cashBoxAvailable = false,
        popPopBoxAvailable = false,
        attendanceBoxAvailable = false
    )
}
