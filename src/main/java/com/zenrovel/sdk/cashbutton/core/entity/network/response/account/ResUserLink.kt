package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

/**
 * The linked account's new access token.
 */
class ResUserLink(val accessToken: String)
