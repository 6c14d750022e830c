package com.zenrovel.pointhome.builder

/**
 * The host asks its user to agree and answers through result: true registers the user, false
 * gives up.
 */
fun interface RequestAgreementListener {
    fun RequestAgreemenResult(result: (Boolean?) -> Unit)
}
