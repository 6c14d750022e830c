package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * Which close buttons a popup notice offers: close once, not today, or never again.
 */
enum class PopupNoticeType(val value: String) {
    ONETIME("onetime"),
    TODAY("today"),
    NEVER("never");

    companion object {
        fun from(value: String): PopupNoticeType = entries.firstOrNull { it.value.equals(value, true) } ?: ONETIME
    }
}
