/*
 * Holds a settings JSON object, which may be null, alongside the text rawValue.
 */
package com.zenrovel.pointhome.network.response

import org.json.JSONObject

internal class ResSettings(val settingData: JSONObject?, val rawValue: String)
