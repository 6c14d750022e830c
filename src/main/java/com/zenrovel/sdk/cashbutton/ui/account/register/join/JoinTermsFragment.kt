/*
 * Shows the join-step terms screen, where the user must accept both the service and privacy terms
 * before registration continues. The two agreement check boxes and a check-all box keep each other
 * in step through change listeners. The next button is enabled only while both agreements are
 * ticked. Tapping a terms label opens the full terms text, and the next button hands control back
 * to the hosting register activity. A loading dialog is created in onCreate and dismissed again
 * when the fragment stops or is destroyed.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinTermsFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.common.CommonTermsViewActivity

class JoinTermsFragment : AppBaseFragment<AvtcbLyAccountJoinTermsFragmentBinding>(),
    View.OnClickListener {

    companion object {
        const val NAME = "JoinTermsFragment"
        const val CODE = "00000"

        fun createInstance(): JoinTermsFragment {
            return JoinTermsFragment()
        }
    }

    private lateinit var loadingDialog: LoadingDialog
    private lateinit var parentActivity: AccountRegisterActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be hosted by AccountRegisterActivity, because any other host makes
        // this cast throw.
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissal runs in both onStop and onDestroy, and any exception it raises is logged
        // rather than rethrown.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinTermsFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinTermsFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinTermsFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinTermsFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.avtCpAjtfCbTermsCheckAll.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.avtCpAjtfCbTermsAgreePrivacy.isChecked = isChecked
                binding.avtCpAjtfCbTermsAgreeService.isChecked = isChecked
            }
        }

        binding.avtCpAjtfCbTermsAgreeService.setOnCheckedChangeListener { _, isChecked ->
            binding.avtCpAjtfCbTermsCheckAll.isChecked =
                isChecked && binding.avtCpAjtfCbTermsAgreePrivacy.isChecked
            binding.avtCpAjtfButtonNext.isEnabled =
                isChecked && binding.avtCpAjtfCbTermsAgreePrivacy.isChecked
        }

        binding.avtCpAjtfCbTermsAgreePrivacy.setOnCheckedChangeListener { _, isChecked ->
            binding.avtCpAjtfCbTermsCheckAll.isChecked =
                isChecked && binding.avtCpAjtfCbTermsAgreeService.isChecked
            binding.avtCpAjtfButtonNext.isEnabled =
                isChecked && binding.avtCpAjtfCbTermsAgreeService.isChecked
        }

        binding.avtCpAjtfTvTermAgreeService.setOnClickListener(this)
        binding.avtCpAjtfTvTermAgreePrivacy.setOnClickListener(this)
        binding.avtCpAjtfButtonNext.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The string passed in TermsParcel selects which terms document the viewer shows.
            R.id.avt_cp_ajtf_tv_term_agree_service -> CommonTermsViewActivity.start(
                parentActivity,
                TermsParcel("service")
            )
            R.id.avt_cp_ajtf_tv_term_agree_privacy -> CommonTermsViewActivity.start(
                parentActivity,
                TermsParcel("privacy")
            )
            R.id.avt_cp_ajtf_button_next -> parentActivity.moveJoinNickname(true)
        }
    }
}
