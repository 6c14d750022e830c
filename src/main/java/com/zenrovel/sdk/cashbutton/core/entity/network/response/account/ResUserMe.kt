/*
 * Holds the account's identity and verification flags at the top level, and nests the host app
 * profile and the terms as their own classes.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType

/**
 * The signed-in account's profile.
 */
class ResUserMe(
    val userID: String,
    val providerType: UserProviderType,
    val providerUserID: String,
    val email: String,
    val emailVerified: Boolean,
    val phone: String,
    val phoneVerified: Boolean,
    val appUser: AppUser,
    val terms: Terms,
    val userGroupName: String,
    val ageVerified: Boolean
) {
    /**
     * The profile kept for the app; gender is already a UserGenderType, not a raw string.
     */
    class AppUser(val nickname: String, val gender: UserGenderType, val birthDate: String, val inviteCode: String)

    /**
     * A terms entry: its type and its text.
     */
    class Terms(val type: String, val content: String)
}
