package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * How the account signed in: as a guest, or recovered with a phone number.
 */
enum class UserProviderType(val value: String) {
    NONE(""),
    GUEST("guest"),
    RECOVERY("recovery");

    companion object {
        fun from(value: String): UserProviderType = entries.firstOrNull { it.value.equals(value, true) } ?: NONE
    }
}
