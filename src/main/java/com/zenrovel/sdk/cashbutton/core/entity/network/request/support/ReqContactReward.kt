package com.zenrovel.sdk.cashbutton.core.entity.network.request.support

/**
 * An inquiry about an offer's missing reward.
 */
class ReqContactReward(
    val token: String,
    val trackerID: String,
    val missionTitle: String,
    val content: String,
    val contactID: String,
    val state: String,
    val phoneNumber: String,
    val requestNM: String
)
