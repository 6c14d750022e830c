/*
 * The access token the server returns for a login.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

class ResUserLogin(val accessToken: String)
