package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * A screen's enter and exit animations, as overridePendingTransition takes them; 0 is none.
 */
enum class ActivityTransitionType(val value: Pair<Int, Int>) {
    NONE(Pair(0, 0))
}
