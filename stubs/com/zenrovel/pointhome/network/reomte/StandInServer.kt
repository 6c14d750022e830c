// Stand-in for the PointHome company server, which can't be had here. It answers at once, as the
// server does for a new user who has earned nothing, and fails as an unreachable server does
// (status 0) when the device has no network, or with 401 when a request needs a sign-in that has
// not happened.
package com.zenrovel.pointhome.network.reomte

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.checkNetworkState
import com.zenrovel.pointhome.repository.PrefRepository
import org.json.JSONObject

internal object StandInServer {

    /**
     * The dashboard page's address that the settings give. It points at this machine, where
     * nothing serves it, so the dashboard shows its network error page.
     */
    const val START_PAGE = "http://localhost/pointhome"

    fun failure(): EnvelopeFailure? = when {
        !checkNetworkState(PointHomeSDK.appContext) -> failure(0, "network not connected")
        else -> null
    }

    fun failure(status: Int, message: String) =
        EnvelopeFailure(status, message, JSONObject().put("status", status).put("message", message).toString())

    fun <T> answer(callback: IEnvelopeCallback<T>, needsSignIn: Boolean, body: () -> T) {
        val failure = failure()
            ?: if (needsSignIn && PrefRepository.Account.loginToken.isEmpty()) failure(401, "unauthenticated") else null
        if (failure != null) callback.onFailure(failure) else callback.onSuccess(body())
    }

    fun loginRaw(): String =
        JSONObject().put("userKey", PrefRepository.Account.userKey).put("needAgreement", false).toString()
}
