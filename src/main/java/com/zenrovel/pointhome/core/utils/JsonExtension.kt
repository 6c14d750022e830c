package com.zenrovel.pointhome.core.utils

import org.json.JSONObject

/**
 * A missing key gives defaultValue; a number or boolean is given as its text.
 */
fun JSONObject.toStringValue(key: String, defaultValue: String = ""): String = this.optString(key, defaultValue)

/**
 * A missing key or a value that is not a boolean gives false.
 */
fun JSONObject.toBooleanValue(key: String): Boolean = this.optBoolean(key, false)

/**
 * Puts the result for the page and the name of the page function that takes it, and returns the
 * same object.
 */
fun putResultAndCallback(message: JSONObject, result: String, callback: String): JSONObject {
    return message.put("result", result).put("callback", callback)
}
