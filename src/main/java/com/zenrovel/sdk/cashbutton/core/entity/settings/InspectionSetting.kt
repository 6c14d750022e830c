package com.zenrovel.sdk.cashbutton.core.entity.settings

import org.joda.time.DateTime

/**
 * The server's maintenance window: its period, the message to show and an optional link.
 */
data class InspectionSetting(
    val startDateTime: DateTime?,
    val endDateTime: DateTime?,
    val message: String,
    val link: String
)
