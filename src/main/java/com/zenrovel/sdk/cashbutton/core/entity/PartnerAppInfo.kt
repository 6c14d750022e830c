package com.zenrovel.sdk.cashbutton.core.entity

/**
 * The host app's package and version, sent with every request.
 */
data class PartnerAppInfo(
    val packageName: String,
    val versionName: String,
    val versionCode: String
)
