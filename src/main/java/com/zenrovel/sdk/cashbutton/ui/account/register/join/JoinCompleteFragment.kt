/*
 * Finishes account registration. When the view is created, it posts a link request with the
 * sign-up details held by the parent AccountRegisterActivity and a new random recovery code. It
 * then waits for a profile update and saves the account to PrefRepository before wiring the
 * buttons. A loading dialog covers the request; it is dismissed on failure, after the profile
 * update, and again in onStop and onDestroy. The buttons copy the saved recovery code, send it to
 * a mail app, or close the activity on the offerwall tab.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.MessageTextHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLink
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinCompleteFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.invite.InviteInputCodeActivity

import java.util.UUID

/**
 * The fragment is its own click listener for all three buttons. The listeners are attached only on
 * the success path of the link request, so after a failed link the buttons stay inert.
 */
class JoinCompleteFragment : AppBaseFragment<AvtcbLyAccountJoinCompleteFragmentBinding>(), View.OnClickListener {

    companion object {
        const val NAME = "JoinCompleteFragment"
        const val CODE = "00000"

        fun createInstance(): JoinCompleteFragment {
            return JoinCompleteFragment()
        }
    }

    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast throws if the fragment is hosted by any other activity. onCreate runs before
        // onViewCreated, so both lateinit fields are ready before requestAccountLink needs them.
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambda runs only after the link call succeeds and the profile update reports back,
        // whether or not that update succeeded.
        this.requestAccountLink {
            binding.avtCpAjcfButtonClipboard.setOnClickListener(this)
            binding.avtCpAjcfButtonEmail.setOnClickListener(this)
            binding.avtCpAjcfButtonComplete.setOnClickListener(this)
            // Both branches of the profile-update callback set providerUserID to the generated
            // recovery code before this lambda runs, so this shows the new code.
            binding.avtCpAjcfTvRecoveryCode.text = PrefRepository.Account.providerUserID
            // The invite-code screen opens on top of this one when the invite setting is on. It
            // also opens only on the success path.
            if (AppConstants.Setting.App.invite.useInvite) {
                InviteInputCodeActivity.start(parentActivity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinCompleteFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinCompleteFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    /**
     * Dismissal is repeated here and in onDestroy so the dialog does not outlive the screen. Any
     * exception from dismiss is logged instead of being thrown.
     */
    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinCompleteFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinCompleteFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    // links the new account with a generated recovery code, then stores the profile locally
    private fun requestAccountLink(callback: () -> Unit) {
        loadingDialog.show()

        // The recovery code is a random UUID rendered as a 36-character string with hyphens. A new
        // one is made on each call.
        val recoveryCode = UUID.randomUUID().toString()
        val request = ReqUserLink(
            recoveryCode,
            parentActivity.phoneNumber,
            true,
            parentActivity.email,
            null,
            parentActivity.nickname,
            parentActivity.genderType,
            parentActivity.birthYear
        )
        loadingDialog.show()
        ApiAccount.postLink(request, object : IEnvelopeCallback<ResUserLink> {
            override fun onFailure(failure: EnvelopeFailure) {
                // When isAvailable() is false the failure is ignored. No dialog is shown and the
                // loading dialog is left to onStop or onDestroy.
                if (isAvailable()) {
                    loadingDialog.dismiss()
                    // Closing the error dialog returns to the lobby with moveLobby(false). The
                    // screen's buttons are never wired on this path.
                    failure.showDialog(parentActivity) {
                        parentActivity.moveLobby(false)
                    }
                }
            }

            override fun onSuccess(success: ResUserLink) {
                if (isAvailable()) {
                    // The access token from the link response is stored before the profile update
                    // starts, whatever that update's outcome.
                    PrefRepository.Account.accessToken = success.accessToken
                    FlowLogin.requestProfileUpdate { isSuccess ->
                        if (isSuccess) {
                            // account info
                            PrefRepository.Account.apply {
                                // phone number
                                this.phoneNumber = parentActivity.phoneNumber
                                // This is set to true to match the true sent in the link request
                                // alongside the phone number.
                                this.phoneNumberVerified = true
                                // user info
                                this.nickname = parentActivity.nickname
                                this.birthYear = parentActivity.birthYear
                                // email and provider user id
                                this.email = parentActivity.email
                                // On success, the provider user ID becomes the recovery code and
                                // the provider type becomes RECOVERY. The copy and email buttons
                                // later read this value.
                                this.providerUserID = recoveryCode
                                this.providerType = UserProviderType.RECOVERY
                            }
                        } else {
                            // The link has already given the account the generated recovery code,
                            // so it is stored for this screen even when the profile update failed.
                            PrefRepository.Account.providerUserID = recoveryCode
                            PrefRepository.Account.providerType = UserProviderType.RECOVERY
                        }
                        // This runs whether or not the profile update reported an error; the other
                        // local account fields are only written on success.
                        callback()
                        // Flower.signUp() runs after the buttons are wired, on both profile-update
                        // outcomes.
                        Flower.signUp()
                        // The dialog is dismissed only here, after the profile callback, and not
                        // when the link response first arrives.
                        loadingDialog.dismiss()
                    }
                }
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_ajcf_button_clipboard -> {
                val clipboardManager = parentActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text is read back from PrefRepository, not from the local recovery
                // code. It therefore matches the value shown on screen.
                val copyData = ClipData.newPlainText("회원코드", PrefRepository.Account.providerUserID)
                clipboardManager.setPrimaryClip(copyData)
                parentActivity.showToast("회원코드가 복사 되었습니다.")
            }

            R.id.avt_cp_ajcf_button_email -> {
                Intent(Intent.ACTION_SENDTO).let { intent ->
                    intent.type = "plain/Text"
                    intent.data = Uri.parse("mailto:")
                    // The recipient is added only when an email is stored, so an empty email
                    // leaves the To field blank. The subject and body come from MessageTextHelper.
                    if (PrefRepository.Account.email.isNotEmpty()) {
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(PrefRepository.Account.email))
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, MessageTextHelper.makeRecoveryCodeEmailSubject(parentActivity))
                    intent.putExtra(Intent.EXTRA_TEXT, MessageTextHelper.makeRecoveryCodeEmailBody(parentActivity))
                    try {
                        // Wrapping the intent in a chooser lets the user pick a mail app. If no
                        // app can handle it, a toast is shown instead of crashing.
                        startActivity(Intent.createChooser(intent, "메일보내기"))
                    } catch (e: ActivityNotFoundException) {
                        parentActivity.showToast("메일을 보낼 수 있는 앱이 필요합니다.")
                    }
                }
            }

            R.id.avt_cp_ajcf_button_complete -> {
                // Completing registration closes the activity and requests the OFFERWALL bottom
                // tab.
                parentActivity.closeActivity(BottomTabMenuType.OFFERWALL)
            }
        }
    }
}
