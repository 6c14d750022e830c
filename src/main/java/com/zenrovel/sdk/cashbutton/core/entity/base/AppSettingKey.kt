package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * The setting groups the server hands out by key.
 */
enum class AppSettingKey(val value: String) {
    APP("app"),
    SNOOZE("snooze"),
    OFFERWALL("offerwall")
}
