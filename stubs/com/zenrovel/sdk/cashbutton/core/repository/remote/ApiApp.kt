// Stand-in for the CashButton company server's settings API (the server can't be had): the
// settings it keeps for the host app, with the ad units of the benefit SDK's feed, native ad and pop.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.AppSettingKey
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResSettings
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

internal object ApiApp {
    private const val APP = """{"useNotificationBar": true, "showNotificationGuide": false, "useTutorial": false,
        "useExchange": true, "usePick": true, "usePurchase": true, "useTransfer": true, "currencyName": "points",
        "useInvite": true, "useNewsPicks": true, "snoozePeriod": 1,
        "advertise": {"zenvitec": {"feedUnitID": "2310", "nativeUnitID": "2320", "popUnitID": "2330"}}}"""
    private const val SNOOZE = """{"period": 1}"""
    private const val OFFERWALL = """{"tabs": [{"tabID": "all", "tabName": "All", "listType": 0, "sortOrder": 0, "sectionList": ""},
        {"tabID": "daily", "tabName": "Daily", "listType": 1, "sortOrder": 1, "sectionList": "daily"}]}"""

    fun getSettings(setting: AppSettingKey, callback: IEnvelopeCallback<ResSettings>) {
        CashButtonServer.answer(callback) {
            when (setting) {
                AppSettingKey.APP -> ResSettings(app = JSONObject(APP))
                AppSettingKey.SNOOZE -> ResSettings(snooze = JSONObject(SNOOZE))
                AppSettingKey.OFFERWALL -> ResSettings(offerwall = JSONObject(OFFERWALL))
            }
        }
    }
}
