// Stand-in for the CashButton company server's account API (the server can't be had); see
// CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResBalance
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResTokenVerify
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserMe
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserRecovery
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object ApiAccount {
    fun getToken(callback: IEnvelopeCallback<ResTokenVerify>) {
        CashButtonServer.answerSignedIn(callback) { ResTokenVerify(it.userID) }
    }

    fun putLoginByGuest(callback: IEnvelopeCallback<ResUserLogin>) {
        val token = CashButtonServer.signInGuest()
        CashButtonServer.answer(callback) { ResUserLogin(token) }
    }

    /**
     * The account's profile: a guest until it is linked, then the member with its number, member
     * code and profile.
     */
    fun getMe(callback: IEnvelopeCallback<ResUserMe>) {
        CashButtonServer.answerSignedIn(callback) {
            val linked = it.recoveryCode.isNotEmpty()
            ResUserMe(
                userID = it.userID,
                providerType = if (linked) UserProviderType.RECOVERY else UserProviderType.GUEST,
                providerUserID = if (linked) it.recoveryCode else it.userID,
                email = it.email,
                emailVerified = false,
                phone = it.phoneNumber,
                phoneVerified = linked,
                appUser = ResUserMe.AppUser(nickname = it.nickname, gender = it.gender, birthDate = it.birthYear.ifEmpty { "0" }, inviteCode = it.inviteCode),
                terms = ResUserMe.Terms(type = "", content = ""),
                userGroupName = "",
                ageVerified = it.ageVerified
            )
        }
    }

    /**
     * The user confirmed the age question.
     */
    fun putAgeVerify(callback: IEnvelopeCallback<ResVoid>) {
        CashButtonServer.answerSignedIn(callback) {
            it.ageVerified = true
            ResVoid()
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
            CashButtonServer.record(it, "coin", "Coins saved", it.coin)
            it.coin = 0
            it.balance()
        }
    }

    /**
     * Links the signed-in guest to its verified number and profile under its member code, and gives
     * it an invite code; a number already linked is refused. A friend's invite code is kept.
     */
    fun postLink(request: ReqUserLink, callback: IEnvelopeCallback<ResUserLink>) {
        if (CashButtonServer.linked(request.phoneNumber) != null) {
            CashButtonServer.refuse(callback, "err_already_linked", Envelope.FailureType.SERVER, "This number already belongs to an account.")
            return
        }
        CashButtonServer.answerSignedIn(callback) {
            it.phoneNumber = request.phoneNumber
            it.recoveryCode = request.recoveryCode
            it.email = request.email
            it.nickname = request.nickname
            it.gender = request.gender
            it.birthYear = request.birthYear
            it.inviteCode = it.userID.replace("-", "").take(8).uppercase()
            it.invitedBy = CashButtonServer.member(request.inviteCode.orEmpty())?.inviteCode.orEmpty()
            ResUserLink(PrefRepository.Account.accessToken)
        }
    }

    /**
     * The member code of the account linked to the number, or its email when it has one.
     */
    fun postRecovery(phoneNumber: String, callback: IEnvelopeCallback<ResUserRecovery>) {
        val account = CashButtonServer.linked(phoneNumber)
        if (account == null) {
            CashButtonServer.refuse(callback, "err_not_found_account", Envelope.FailureType.SERVER, "No account uses this number.")
        } else {
            CashButtonServer.answer(callback) { ResUserRecovery(account.email, account.recoveryCode) }
        }
    }

    /**
     * Signs in, on this device, the account that the member code was given to.
     */
    fun putLoginByRecovery(recoveryCode: String, callback: IEnvelopeCallback<ResUserLogin>) {
        val token = CashButtonServer.signIn(recoveryCode)
        if (token == null) {
            CashButtonServer.refuse(callback, "err_not_found_account", Envelope.FailureType.SERVER, "No account has this member code.")
        } else {
            CashButtonServer.answer(callback) { ResUserLogin(token) }
        }
    }

    private fun CashButtonServer.Account.balance() = ResBalance(
        cash = cash,
        coin = coin,
        ticketCount = 0,
        rvTicketCount = 0,
        useTicket = true,
        useCashBox = false,
        cashBoxAvailable = false,
        popPopBoxAvailable = false,
        attendanceBoxAvailable = false
    )

    /**
     * Keeps the invite code of the member who invited the signed-in account; refused for a code no
     * member has and for the account's own code.
     */
    fun postInviteCode(inviteCode: String, callback: IEnvelopeCallback<ResVoid>) {
        val member = CashButtonServer.member(inviteCode)
        when {
            member == null -> CashButtonServer.refuse(callback, "err_not_found_invite_code", Envelope.FailureType.SERVER, "No member has this invite code.")
            member === CashButtonServer.account() -> CashButtonServer.refuse(callback, "err_own_invite_code", Envelope.FailureType.SERVER, "This is your own invite code.")
            else -> CashButtonServer.answerSignedIn(callback) {
                it.invitedBy = inviteCode
                ResVoid()
            }
        }
    }
}
