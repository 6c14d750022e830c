/*
 * Collects a reward inquiry (name, a phone number in three parts, free text and a
 * service-agreement checkbox) for the mission in a RewardInquiryParcel, and posts it to the
 * support API. onCreate reads the parcel and wires the header and the two clickable views to
 * onClick. It then fetches a required-message template to prefill the content field. Submitting
 * first requests the device ADID and validates the form inside that callback before building the
 * request. A successful post sets RESULT_OK for callers that used startForResult, then closes the
 * screen after a confirmation dialog.
 */
package com.zenrovel.sdk.cashbutton.ui.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.support.ReqContactReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactRewardInfo
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.getVerifyName
import com.zenrovel.sdk.cashbutton.core.extension.getVerifyPhoneNumber
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyContactInquiryActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.CommonTermsViewActivity

internal class ContactInquiryActivity : AppBaseActivity<AvtcbLyContactInquiryActivityBinding>(), View.OnClickListener {
    companion object {
        const val NAME = "ContactInquiryActivity"
        const val CODE = "00000"
        /**
         * Passed to startResult; a caller matches it to receive the RESULT_OK set after a
         * successful submit.
         */
        const val REQUEST_CODE = 11002
        fun start(activity: Activity, inquiryParcel: RewardInquiryParcel, isFinish: Boolean = false) {
            val intent = Intent(activity, ContactInquiryActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra("parcel:reward-inquiry", inquiryParcel)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, isFinish)
        }

        fun startForResult(activity: Activity, inquiryParcel: RewardInquiryParcel) {
            val intent = Intent(activity, ContactInquiryActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra("parcel:reward-inquiry", inquiryParcel)
            }
            activity.startResult(intent, REQUEST_CODE, ActivityTransitionType.NONE.value, null)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit parcel must be assigned before anything reads it. If the extra is missing,
        // a confirm dialog closes the screen, and the early return skips all view setup and the
        // network call.
        parcel = (extraParcel("parcel:reward-inquiry") as RewardInquiryParcel?) ?: run {
            MessageDialogHelper.confirm(this, R.string.zenrovel_string_message_error_common) { finish() }.show()
            return
        }
        binding.avtCpCiaHeader.updateTitleText(parcel.title)
        binding.avtCpCiaHeader.actionBack { finish() }
        binding.avtCpCiaTvTermAgree.setOnClickListener(this)
        binding.avtCpCiaButtonInquiry.setOnClickListener(this)
        requestContactRequireMsg()
    }

    /**
     * Opens the terms viewer with id "privacy". If TermsEntity.createTermsList has no entry with
     * that id, the viewer shows an error and closes.
     */
    private fun showTermsView() {
        CommonTermsViewActivity.start(
            activity = this,
            parcel = TermsParcel(id = "privacy")
        )
    }

    /**
     * Joins the three phone fields with no separator, so "02", "123" and "4567" become
     * "021234567". The same string is both validated and sent.
     */
    private fun getJoinPhoneNumber(): String {
        return "${binding.avtCpCiaEtPhoneNumFront.text}${binding.avtCpCiaEtPhoneNumMiddle.text}${binding.avtCpCiaEtPhoneNumBack.text}"
    }

    private lateinit var parcel: RewardInquiryParcel

    /**
     * Checks run in the order name, phone, agreement and stop at the first failure, so each
     * attempt shows at most one snackbar.
     */
    private fun verifyInquiry(): Boolean {
        // 이름 체크
        if (binding.avtCpCiaEtName.text?.toString()?.getVerifyName() != true) {
            showSnackBar(
                getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_available_name)
            )
            return false
        }
        // 전화번호 체크
        if (getJoinPhoneNumber().getVerifyPhoneNumber().not()) {
            showSnackBar(
                getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_available_phone_num)
            )
            return false
        }
        // 서비스 동의 체크
        if (binding.avtCpCiaCbAgreeService.isChecked.not()) {
            showSnackBar(
                getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_agree_service)
            )
            return false
        }
        return true
    }

    /**
     * Validation runs inside the ADID callback. On invalid input only a snackbar appears; no
     * loading dialog is shown and no request is sent.
     */
    private fun requestInquiry() {
        PlatformDeviceManager.requestDeviceADID(this) { adid ->
            if (verifyInquiry().not()) {
                return@requestDeviceADID
            }
            loadingDialog.show()
            // Mission fields come from the launch parcel. The ADID is sent as token and the
            // parcel's advertiseID as trackerID.
            val reqContactReward = ReqContactReward(
                token = adid,
                trackerID = parcel.advertiseID,
                missionTitle = parcel.title,
                content = binding.avtCpCiaEtContent.text.toString(),
                contactID = parcel.contactID,
                state = parcel.state,
                phoneNumber = getJoinPhoneNumber(),
                requestNM = binding.avtCpCiaEtName.text.toString()
            )

            ApiSupport.postContactReward(reqContactReward,
                object : IEnvelopeCallback<ResVoid> {
                    override fun onSuccess(success: ResVoid) {
                        loadingDialog.dismiss()
                        // The result is set before the dialog, so it is already in place whenever
                        // the confirm action calls finish.
                        this@ContactInquiryActivity.setResult(RESULT_OK)
                        MessageDialogHelper.confirm(
                            this@ContactInquiryActivity,
                            this@ContactInquiryActivity.getString(R.string.zenrovel_string_reward_inquiry_message_complete).toHtml
                        ) { this@ContactInquiryActivity.finish() }.show()
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        loadingDialog.dismiss()
                        failure.showDialog(this@ContactInquiryActivity)
                    }
                })
        }
    }

    /**
     * Prefills the content field with the server's required message and shows its layout only when
     * that message is not empty. On failure the field is left unchanged and an error dialog
     * appears. Both paths dismiss the loading dialog first.
     */
    private fun requestContactRequireMsg() {
        loadingDialog.show()
        ApiSupport.getContactRewardInfo(parcel.advertiseID,
            object : IEnvelopeCallback<ResContactRewardInfo> {
                override fun onSuccess(success: ResContactRewardInfo) {
                    loadingDialog.dismiss()
                    binding.avtCpCiaEtContent.setText(success.contactRequireMsg)
                    binding.avtCpCiaLyContent.toVisible(success.contactRequireMsg.isNotEmpty())
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    failure.showDialog(this@ContactInquiryActivity)
                }
            })
    }

    /**
     * Dispatches by view id. Only the submit button and the terms text are registered in onCreate;
     * any other id matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_cia_button_inquiry -> {
                requestInquiry()
            }

            R.id.avt_cp_cia_tv_term_agree -> {
                showTermsView()
            }
        }
    }
}
