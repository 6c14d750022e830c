// Stand-in for the PointHome server's admin API (see StandInServer).
package com.zenrovel.pointhome.network.reomte

import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.network.response.ResSettings
import com.zenrovel.pointhome.network.response.ResVoid
import org.json.JSONObject

internal object ApiAdmin {

    fun getSettings(callback: IEnvelopeCallback<ResSettings>) = StandInServer.answer(callback, needsSignIn = false) {
        val settingData = JSONObject()
            .put("osType", "android")
            .put("startPage", StandInServer.START_PAGE)
            .put("renderType", "cashbutton")
            .put("serviceType", "cashbutton")
        ResSettings(settingData, settingData.toString())
    }

    fun postDAU(callback: IEnvelopeCallback<ResVoid>) = StandInServer.answer(callback, needsSignIn = true) { ResVoid() }
}
