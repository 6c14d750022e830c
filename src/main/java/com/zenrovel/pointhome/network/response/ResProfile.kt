/*
 * Pairs a parsed profile JSON object with the text loginRaw.
 */
package com.zenrovel.pointhome.network.response

import org.json.JSONObject

internal class ResProfile(val profileData: JSONObject, val loginRaw: String)
