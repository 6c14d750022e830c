package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * Rewards are for users of age: the callback runs at once for a verified account, and otherwise
 * only after the user confirms the age question.
 */
internal object AgeVerifyHelper {
    enum class Position { CASH_BUTTON }

    fun ageVerify(activity: Activity, position: Position, callback: () -> Unit) {
        if (PrefRepository.Account.ageVerified) {
            callback()
            return
        }
        LogTracer.i { "AgeVerifyHelper -> ageVerify -> $position" }
        MessageDialogHelper.determine(activity, R.string.zenrovel_string_message_age_verify) {
            PrefRepository.Account.ageVerified = true
            callback()
        }.show()
    }
}
