/*
 * Gender as a lowercase string; from ignores case and falls back to NONE.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class UserGenderType(val value: String) {
    NONE(""),
    MALE("male"),
    FEMALE("female");

    companion object {
        fun from(value: String): UserGenderType = entries.firstOrNull { it.value.equals(value, true) } ?: NONE
    }
}
