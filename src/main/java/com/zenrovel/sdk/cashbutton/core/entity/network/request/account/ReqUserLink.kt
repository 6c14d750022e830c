package com.zenrovel.sdk.cashbutton.core.entity.network.request.account

import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType

/**
 * Links the guest account to a verified phone number and its profile, under a member code that
 * recovers it later.
 */
class ReqUserLink(
    val recoveryCode: String,
    val phoneNumber: String,
    val phoneNumberVerified: Boolean,
    val email: String,
    val inviteCode: String?,
    val nickname: String,
    val gender: UserGenderType,
    val birthYear: String
)
