/*
 * Maps subject strings from bridge messages to constants; fromValue returns null when nothing
 * matches.
 */
package com.zenrovel.pointhome.builder.websdk.types

enum class ActionSubject(val value: String) {
    ADID("adid"),
    TOKEN("token"),
    REQUEST("request"),
    EXPIRE("expire"),
    SETTING("setting");
    companion object {
        fun fromValue(value: String): ActionSubject? {
            return values().find { it.value == value }
        }
    }
}
