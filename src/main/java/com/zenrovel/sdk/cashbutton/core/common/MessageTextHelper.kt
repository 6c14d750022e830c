/*
 * Builds the subject and body text for an email carrying the account's recovery code, which is
 * read from PrefRepository.Account.providerUserID.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object MessageTextHelper {
    fun makeRecoveryCodeEmailBody(context: Context): String {
        return try {
            // If the resource lookup or the formatting throws, the fallback below still includes
            // the ID after a fixed Korean label.
            val message = context.getString(R.string.zenrovel_string_message_recovery_code_email_body_text)
            String.format(message, PrefRepository.Account.providerUserID)
        } catch (e: Exception) {
            "회원코드 : ${PrefRepository.Account.providerUserID}"
        }
    }

    fun makeRecoveryCodeEmailSubject(context: Context): String {
        val appName: CharSequence = try {
            val applicationInfo = context.applicationInfo
            applicationInfo.loadLabel(context.packageManager)
        } catch (e: Exception) {
            ""
        }

        // A non-empty app label is prefixed in brackets: label Foo gives "[Foo] " followed by the
        // subject. A failed or empty label yields the bare subject.
        return if (appName.isNotEmpty()) {
            "[${appName}] ${context.getString(R.string.zenrovel_string_message_recovery_code_email_subject_text)}"
        } else {
            context.getString(R.string.zenrovel_string_message_recovery_code_email_subject_text)
        }
    }
}
