/*
 * Fetches the signed-in user with ApiAccount.getMe and fills the profile texts in bindProfile. The
 * WindowStyleParcel extra only decides whether the popup close button is visible. The loading
 * dialog stays up until either callback. Text fields are set only from a successful response, and
 * on failure finish is handed to the failure's dialog. Missing values show as "-", and the
 * recovery and invite rows are hidden unless they apply.
 */
package com.zenrovel.sdk.cashbutton.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserMe
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyProfileActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The signed-in account's profile as the server has it: nickname, phone number, email, gender,
 * birth year, the member code of a linked account and the invite code. As a popup it closes by
 * its own button; as a page, by back.
 */
internal class ProfileActivity : AppBaseActivity<AvtcbLyProfileActivityBinding>() {
    companion object {
        fun start(parent: Activity, windowStyle: WindowStyleParcel) {
            val intent = Intent(parent, ProfileActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // This key must match the literal read back in onCreate.
            intent.putExtra("parcel:WindowStyleParcel", windowStyle)
            parent.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any window type other than POPUP, and a missing parcel, hide the close button.
        binding.avtCpPaPopupClose.toVisible(extraParcel<WindowStyleParcel>("parcel:WindowStyleParcel")?.type == WindowStyleType.POPUP)
        binding.avtCpPaPopupClose.setOnClickListener { finish() }
        loadingDialog.show()
        ApiAccount.getMe(object : IEnvelopeCallback<ResUserMe> {
            override fun onSuccess(success: ResUserMe) {
                loadingDialog.dismiss()
                bindProfile(success)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@ProfileActivity) { finish() }
            }
        })
    }

    private fun bindProfile(profile: ResUserMe) {
        // A when used as a value must cover every UserGenderType, so a new gender type needs a
        // branch here before this compiles.
        val gender = when (profile.appUser.gender) {
            UserGenderType.MALE -> getString(R.string.zenrovel_string_register_male)
            UserGenderType.FEMALE -> getString(R.string.zenrovel_string_register_female)
            UserGenderType.NONE -> "-"
        }
        binding.avtCpPaTvNickname.text = getString(R.string.zenrovel_string_profile_nickname, profile.appUser.nickname)
        // The phone number passes through makePhoneNumberFormat before it goes into the string.
        binding.avtCpPaTvPhoneNumber.text = getString(R.string.zenrovel_string_profile_phone_number, profile.phone.makePhoneNumberFormat())
        // ifEmpty shows "-" for an empty email; the birth year below uses "0" as its marker
        // instead.
        binding.avtCpPaTvEmailAddress.text = getString(R.string.zenrovel_string_profile_email, profile.email.ifEmpty { "-" })
        binding.avtCpPaTvGender.text = getString(R.string.zenrovel_string_profile_gender, gender)
        // A birth year of "0" is one the account never gave.
        binding.avtCpPaTvAge.text = getString(R.string.zenrovel_string_profile_birth_year, profile.appUser.birthDate.takeIf { it != "0" } ?: "-")
        // A linked account's member code is its provider user id, as sign-up stored it.
        binding.avtCpPaLyAccountLinkRecovery.toVisible(profile.providerType == UserProviderType.RECOVERY)
        // The code text is set even when the row is hidden, so only the row's visibility depends
        // on the provider type.
        binding.avtCpPaTvRecoveryCode.text = getString(R.string.zenrovel_string_profile_recovery_code, profile.providerUserID)
        // The row needs both the app's invite setting and a non-empty code; with invite switched
        // on but no code, it stays hidden.
        binding.avtCpPaWrapInviteFriend.toVisible(AppConstants.Setting.App.invite.useInvite && profile.appUser.inviteCode.isNotEmpty())
        binding.avtCpPaTvInviteFriend.text = getString(R.string.zenrovel_string_profile_invite_code, profile.appUser.inviteCode)
    }
}
