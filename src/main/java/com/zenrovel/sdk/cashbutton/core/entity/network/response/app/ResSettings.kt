package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import org.json.JSONObject

/**
 * The setting groups the server sent; a group it left out is null.
 */
class ResSettings(
    val app: JSONObject? = null,
    val snooze: JSONObject? = null,
    val offerwall: JSONObject? = null
)
