// Stand-in for the PointHome server's sign-in (see StandInServer): every way in signs the device's
// user in as a new user, keeping the user key once made, with a new login token each time.
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.network.reomte.StandInServer
import com.zenrovel.pointhome.repository.PrefRepository
import java.util.UUID

internal object SessionFunctions {

    suspend fun sdkRequestSignIn() = signIn(PrefRepository.Account.userKey)

    suspend fun sdkRequestEncrypt(userKey: String, externalToken: String) = signIn(userKey)

    suspend fun userRegistration(data: PointHomeSDK.ServiceData, userKey: String) = signIn(userKey)

    /**
     * Throws PointHomeError as the server's failure would.
     */
    private fun signIn(userKey: String) {
        StandInServer.failure()?.let { throw PointHomeError.of(it) }
        PrefRepository.Account.userKey = userKey.ifEmpty { UUID.randomUUID().toString() }
        PrefRepository.Account.loginToken = UUID.randomUUID().toString()
        PointHomeSDK.sessionData.loginRaw = StandInServer.loginRaw()
    }
}
