/*
 * Maps message type strings to constants; fromValue returns null for unknown strings.
 */
package com.zenrovel.pointhome.builder.websdk.types

enum class ActionType(val value: String) {
    REQUEST("request"),
    AUTH("auth"),
    OPEN("open");
    companion object {
        fun fromValue(value: String): ActionType? {
            return values().find { it.value == value }
        }
    }
}
