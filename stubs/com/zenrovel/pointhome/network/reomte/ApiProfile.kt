// Stand-in for the PointHome server's profile API (see StandInServer): each asked resource of a
// new user is empty.
package com.zenrovel.pointhome.network.reomte

import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.network.response.ResProfile
import org.json.JSONObject

internal object ApiProfile {

    fun reqProfile(resources: List<String>, callback: IEnvelopeCallback<ResProfile>) = StandInServer.answer(callback, needsSignIn = true) {
        val profileData = JSONObject()
        resources.forEach { profileData.put(it, JSONObject()) }
        ResProfile(profileData, StandInServer.loginRaw())
    }
}
