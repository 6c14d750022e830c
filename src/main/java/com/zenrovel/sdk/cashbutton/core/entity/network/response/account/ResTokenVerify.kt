/*
 * The user ID the server returns for a verified token.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

class ResTokenVerify(val userID: String)
