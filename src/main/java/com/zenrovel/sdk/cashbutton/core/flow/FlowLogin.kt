/*
 * Runs an account sign-in sequence and stores the resulting profile in PrefRepository.Account.
 * requestFlow checks whether an account is already logged in. If so, it verifies the stored token,
 * and otherwise it logs in as a guest. Either path then fetches the profile through
 * ApiAccount.getMe, which is the only step that reports success. Each step maps a network failure
 * to a FlowLoginFailureType and passes it to the callback, while trace lines are gathered in one
 * buffer and logged together when a path finishes. The companion object offers a separate profile
 * refresh that reports only a Boolean.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResTokenVerify
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserMe
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount

public class FlowLogin(private val callback: IFlowCallback) {

    public enum class FlowLoginFailureType {
        ERROR,
        INSPECTION,
        FORBIDDEN,
        UNAUTHENTICATED,
    }

    public interface IFlowCallback {
        fun onSuccess()
        fun onFailure(type: FlowLoginFailureType)
    }

    /**
     * Shared by every step of this instance and never cleared, so running requestFlow twice on the
     * same object appends the second trace after the first.
     */
    private var logContext: String = ""
    /**
     * Each log lambda runs as soon as trace is called. Lines that don't finish the trace get a
     * trailing newline, and the finishing line is appended without one before the whole buffer
     * goes to LogTracer.
     */
    private fun trace(log: () -> String, isFinish: Boolean = false) {
        if (isFinish) {
            this.logContext += log()
            LogTracer.i { "$NAME -> Trace@Login -> {\n${this.logContext}\n}" }
        } else {
            this.logContext += "${log()}\n"
        }
    }

    public fun requestFlow() {
        trace({ "#1 -> checkAccessToken" })
        // A logged-in account takes the verify path, which can still fall back to requestLogin if
        // its token is rejected.
        if (AppConstants.Account.isLogin) {
            this.requestVerifyToken()
        } else {
            this.requestLogin()
        }
    }

    private fun requestVerifyToken() {

        ApiAccount.getToken(object : IEnvelopeCallback<ResTokenVerify> {
            override fun onFailure(failure: EnvelopeFailure) {
                trace({ "#2 -> requestVerifyToken -> onFailure --> clear session -> requestLogin" })
                when {
                    // The server code is compared without regard to case, so "ERR_INVALID_TOKEN"
                    // also matches. Either condition clears the stored account and retries as a
                    // guest instead of reporting a failure.
                    failure.serverCode.equals("err_invalid_token", true) || failure.failureType == Envelope.FailureType.UNAUTHENTICATED -> {
                        PrefRepository.Account.clear()
                        requestLogin()
                    }
                    else -> {
                        // UNAUTHENTICATED is already handled by the branch above, so only
                        // INSPECTION and FORBIDDEN keep their own type here and everything else
                        // becomes ERROR.
                        val failureType = when (failure.failureType) {
                            Envelope.FailureType.INSPECTION -> FlowLoginFailureType.INSPECTION
                            Envelope.FailureType.FORBIDDEN -> FlowLoginFailureType.FORBIDDEN
                            else -> FlowLoginFailureType.ERROR
                        }
                        callback.onFailure(failureType)
                    }
                }
            }

            override fun onSuccess(success: ResTokenVerify) {
                trace({ "#2 -> requestVerifyToken -> onSuccess -> requestProfile" })
                requestProfile()
            }
        })
    }

    private fun requestLogin() {
        trace({ "#2 -> requestLogin -> putLoginByGuest" })
        ApiAccount.putLoginByGuest(object : IEnvelopeCallback<ResUserLogin> {
            override fun onFailure(failure: EnvelopeFailure) {
                trace({ "#2-1 -> requestLogin -> onFailure" }, true)
                // This path has no further fallback, so UNAUTHENTICATED is reported to the caller
                // as its own failure type.
                val failureType = when (failure.failureType) {
                    Envelope.FailureType.INSPECTION -> FlowLoginFailureType.INSPECTION
                    Envelope.FailureType.FORBIDDEN -> FlowLoginFailureType.FORBIDDEN
                    Envelope.FailureType.UNAUTHENTICATED -> FlowLoginFailureType.UNAUTHENTICATED
                    else -> FlowLoginFailureType.ERROR
                }
                callback.onFailure(failureType)
            }

            override fun onSuccess(success: ResUserLogin) {
                trace({ "#2-1 -> requestLogin -> onSuccess" })
                // The token is saved before requestProfile is called, so it is already stored when
                // getMe is issued.
                PrefRepository.Account.accessToken = success.accessToken
                requestProfile()
            }
        })
    }

    private fun requestProfile() {
        ApiAccount.getMe(object : IEnvelopeCallback<ResUserMe> {
            override fun onFailure(failure: EnvelopeFailure) {
                trace({ "#3 -> requestProfile -> onFailure" }, true)
                // Unlike requestLogin, this mapping has no UNAUTHENTICATED case, so an
                // unauthenticated profile fetch reaches the caller as ERROR.
                val failureType = when (failure.failureType) {
                    Envelope.FailureType.INSPECTION -> FlowLoginFailureType.INSPECTION
                    Envelope.FailureType.FORBIDDEN -> FlowLoginFailureType.FORBIDDEN
                    else -> FlowLoginFailureType.ERROR
                }
                callback.onFailure(failureType)
            }

            override fun onSuccess(success: ResUserMe) {
                trace({ "#3 -> requestProfile -> onSuccess" }, true)
                updateProfilePrefRepository(success)
                callback.onSuccess()
            }
        })
    }

    public companion object {
        const val NAME: String = "FlowLogin"

        /**
         * Refreshes the stored profile outside the login flow, without tracing. Any failure gives
         * false, and a stored profile gives true.
         */
        public fun requestProfileUpdate(callback: (Boolean) -> Unit) {
            ApiAccount.getMe(object : IEnvelopeCallback<ResUserMe> {
                override fun onFailure(failure: EnvelopeFailure) {
                    callback(false)
                }

                override fun onSuccess(success: ResUserMe) {
                    updateProfilePrefRepository(success)
                    callback(true)
                }
            })
        }

        /**
         * Copies the getMe response field by field into PrefRepository.Account. It is shared by
         * the login flow and requestProfileUpdate.
         */
        public fun updateProfilePrefRepository(success: ResUserMe) {
            PrefRepository.Account.userID = success.userID
            PrefRepository.Account.providerType = success.providerType
            PrefRepository.Account.providerUserID = success.providerUserID
            PrefRepository.Account.email = success.email
            PrefRepository.Account.emailVerified = success.emailVerified
            PrefRepository.Account.phoneNumber = success.phone
            PrefRepository.Account.phoneNumberVerified = success.phoneVerified
            PrefRepository.Account.nickname = success.appUser.nickname
            PrefRepository.Account.gender = success.appUser.gender
            PrefRepository.Account.birthYear = success.appUser.birthDate
            PrefRepository.Account.inviteCode = success.appUser.inviteCode
            PrefRepository.Account.termsType = success.terms.type
            PrefRepository.Account.termsContent = success.terms.content
            // a changed group name means the user moved to another level
            PrefRepository.Account.userLevelUp = PrefRepository.Account.userGroupName != success.userGroupName
            // This has to come after the userLevelUp comparison. For example, if the stored value
            // is "A" and the response has "B", the flag becomes true and only then is "B" saved;
            // swapping the two lines would always give false.
            PrefRepository.Account.userGroupName = success.userGroupName
            PrefRepository.Account.ageVerified = success.ageVerified
            PrefRepository.Account.updateZenvitecProfile = false
            // Called last, after every account field has been written.
            Flower.profileUpdate()
        }
    }

}
