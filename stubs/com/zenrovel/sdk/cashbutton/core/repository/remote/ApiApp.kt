// Stand-in for the CashButton company server's settings API (the server can't be had): the
// settings it keeps for the host app.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.AppSettingKey
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResSettings
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

internal object ApiApp {
    private const val APP = """{"useNotificationBar": true, "showNotificationGuide": false, "useTutorial": false,
        "useExchange": false, "useInvite": false, "snoozePeriod": 1}"""
    private const val SNOOZE = """{"period": 1}"""

    fun getSettings(setting: AppSettingKey, callback: IEnvelopeCallback<ResSettings>) {
        CashButtonServer.answer(callback) {
            when (setting) {
                AppSettingKey.APP -> ResSettings(app = JSONObject(APP))
                AppSettingKey.SNOOZE -> ResSettings(snooze = JSONObject(SNOOZE))
            }
        }
    }
}
