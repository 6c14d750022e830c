// Stand-in for the CashButton company server's phone verification API (the server can't be had,
// nor can it send a text): it checks the number, keeps a six-digit code for it and confirms that
// code; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import java.util.UUID
import kotlin.random.Random

internal object ApiVerification {
    private class Pending(val phoneNumber: String, val code: String)

    private val pendings = HashMap<String, Pending>()

    /**
     * Refuses a number that is not a mobile number: 01, then 8 or 9 digits.
     */
    fun postVerification(type: VerificationPurposeType, phoneNumber: String, callback: IEnvelopeCallback<ResVerificationCode>) {
        if (!phoneNumber.matches(Regex("^01\\d{8,9}$"))) {
            CashButtonServer.refuse(callback, "err_invalid_phone_number", Envelope.FailureType.SERVER, "Enter a mobile number: 01 and 8 or 9 more digits.")
            return
        }
        val verificationID = UUID.randomUUID().toString()
        pendings[verificationID] = Pending(phoneNumber, "%06d".format(Random.nextInt(1_000_000)))
        CashButtonServer.answer(callback) { ResVerificationCode(verificationID) }
    }

    /**
     * Confirms the code; isInUse tells that the number belongs to a linked account.
     */
    fun putVerification(verificationID: String, verificationCode: String, callback: IEnvelopeCallback<ResVerify>) {
        val pending = pendings[verificationID]
        if (pending == null || pending.code != verificationCode) {
            CashButtonServer.refuse(callback, "err_invalid_verification_code", Envelope.FailureType.SERVER, "The code does not match. Request a new one.")
            return
        }
        pendings.remove(verificationID)
        CashButtonServer.answer(callback) { ResVerify(isInUse = CashButtonServer.linked(pending.phoneNumber) != null) }
    }
}
