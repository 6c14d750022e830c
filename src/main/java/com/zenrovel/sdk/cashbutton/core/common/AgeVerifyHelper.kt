package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount

/**
 * Rewards are for users of age: the callback runs at once for a verified account, and otherwise
 * only after the user confirms the age question, which the server is told.
 */
internal object AgeVerifyHelper {
    enum class Position { CASH_BUTTON }

    /**
     * The callback gets true: it runs only for a verified account.
     */
    fun ageVerify(activity: Activity, position: Position? = null, callback: (isVerified: Boolean) -> Unit) {
        if (PrefRepository.Account.ageVerified) {
            callback(true)
            return
        }
        LogTracer.i { "AgeVerifyHelper -> ageVerify -> $position" }
        MessageDialogHelper.determine(activity, R.string.zenrovel_string_message_age_verify) {
            PrefRepository.Account.ageVerified = true
            ApiAccount.putAgeVerify(object : IEnvelopeCallback<ResVoid> {
                override fun onSuccess(success: ResVoid) {}

                override fun onFailure(failure: EnvelopeFailure) {}
            })
            callback(true)
        }.show()
    }
}
