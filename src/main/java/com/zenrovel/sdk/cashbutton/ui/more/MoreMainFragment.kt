/*
 * Drives the settings screen of the main area: the account row, the notification and pop-service
 * switches, the offer-wall restore button and links to other screens. onViewCreated binds the
 * profile and notification block once, then routes every clickable row to onClick, which
 * dispatches by view id. CashButtonConfig.isHaruWeatherApp picks one of two switch layouts. Switch
 * state lives in PrefRepository, and onResume and the receive callbacks re-read it so the switches
 * follow changes made elsewhere. isSystemNotifyCheck and parentActivity.isLandingCheckPermission
 * record that a permission flow was started, so onResume knows to resync.
 */
package com.zenrovel.sdk.cashbutton.ui.more

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.ChannelTalkHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyMainMoreFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.contact.ContactListActivity
import com.zenrovel.sdk.cashbutton.ui.faq.FaqActivity
import com.zenrovel.sdk.cashbutton.ui.license.LicenseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeListActivity
import com.zenrovel.sdk.cashbutton.ui.profile.ProfileActivity
import com.zenrovel.sdk.cashbutton.ui.terms.TermsListActivity

internal class MoreMainFragment : MainBaseFragment<AvtcbLyMainMoreFragmentBinding>(), View.OnClickListener {

    enum class HaruNotificationSettingStatus {
        USE_CASH,
        USE_CASH_NOTIFY,
        USE_CASH_POP,
        NONE
    }

    companion object {
        const val NAME = "MoreMainFragment"
        const val CODE = "00000"

        fun createInstance(): MoreMainFragment {
            return MoreMainFragment()
        }
    }

    /**
     * Set from NotifyHelper.checkAllowSystemNotification callbacks. When it is true, onResume
     * re-reads the system notification permission and overwrites Account.allowNotificationBar,
     * which covers the user returning from system settings.
     */
    var isSystemNotifyCheck: Boolean = false
    private var haruNotificationReceiverStatus: HaruNotificationSettingStatus =
        HaruNotificationSettingStatus.NONE

    /**
     * Local copy of PrefRepository.OfferWall.hiddenItems, reloaded on each onResume. An empty
     * array means there is nothing to restore.
     */
    private var hiddenItems = arrayOf<String>()

    /**
     * Uses the filled background when at least one hidden item exists and the muted one otherwise.
     * The button stays clickable either way, and onClick shows a different snackbar for the empty
     * case.
     */
    private fun hiddendOfferWallRestoreButtonConditionCheck() {
        binding.avtCpMmfBtHideOfferwallRestore.setBackgroundResource(
            if (hiddenItems.isNotEmpty()) {
                R.drawable.avtcb_shp_rt_0091ea_r4
            } else {
                R.drawable.avtcb_shp_rt_ced4db_r4
            }
        )
    }

    /**
     * Each branch hides the other layout's views, so only one set of switch listeners is installed
     * per bind.
     */
    private fun notiViewBinding(){
        if( CashButtonConfig.isHaruWeatherApp ){
            viewBindNotificationForHaruWeather()
        }else{
            viewBindNotification()
        }

    }
    /**
     * Runs from onViewCreated and again from receiveProfileUpdate. A second run replaces the
     * switch listeners, because a switch keeps only one checked-change listener.
     */
    private fun viewBaseProfileBind() {
        val account = PrefRepository.Account
        // GUEST shows the guest row and RECOVERY shows the member row with its nickname. Any other
        // provider type leaves both rows as they were.
        when (account.providerType) {
            UserProviderType.GUEST -> {
                binding.avtCpMmfLyAccountGuest.toVisible(true)
                binding.avtCpMmfLyAccountMember.toVisible(false)
            }
            UserProviderType.RECOVERY -> {
                binding.avtCpMmfLyAccountGuest.toVisible(false)
                binding.avtCpMmfLyAccountMember.toVisible(true)

                binding.avtCpMmfTvAccountMemberNickname.text = account.nickname
            }
            else -> {}
        }
        //pop
        binding.avtCpMmfLyCashpopService.toVisible(AppConstants.Setting.PopPopBox.usePopPopBox)

        notiViewBinding()


        // The system permission is only checked when the stored preference says the bar is
        // allowed. The callback shows the real system permission, so a stored true with
        // notifications blocked shows as off.
        activity?.let { activity ->
            if (account.allowNotificationBar) {
                NotifyHelper.checkAllowSystemNotification(activity) {
                    this.isSystemNotifyCheck = it
                    binding.avtCpMmfSwitchNotifyService.isChecked = NotifyHelper.isAllowSystemNotification(activity)
                }
            }
        }

    }

    /**
     * Default layout: one switch for the notification-bar service and one for the pop service.
     */
    private fun viewBindNotification(){
        LogTracer.i { "MoreMainFragment -> viewBindNotification()"}
        binding.avtCpMmfLyNotifyService.toVisible(true)
        binding.avtCpMmfLyHaruNotifyService.toVisible(false)
        binding.avtCpMmfLyHaruFullNotifyService.toVisible(false)
        val account = PrefRepository.Account
        // The stored value is applied before the listener is attached, so this initial state does
        // not start or stop anything.
        binding.avtCpMmfSwitchNotifyService.isChecked = account.allowNotificationBar
        binding.avtCpMmfSwitchNotifyService.setOnCheckedChangeListener { _, checked ->
            if (checked.not()) {
                if (PrefRepository.Account.allowCashPopNotificationBar) {
                    MessageDialogHelper.determine(
                        activity = parentActivity, messageText = getString(R.string.zenrovel_string_cashpop_service_trun_off_message),
                        positiveTextResID = R.string.zenrovel_string_button_confirm, negativeTextResID = R.string.zenrovel_string_button_cancel,
                        onAccept = {
                            CashNotifyService.stop(parentActivity)
                            binding.avtCpMmfSwitchCashpopService.isChecked = false
                        },
                        onCancel = {
                            binding.avtCpMmfSwitchNotifyService.isChecked = true
                        }
                    ).show()
                } else {
                    CashNotifyService.stop(parentActivity)
                }
            } else {
                // Turning on starts the service only if the system allows notifications. Otherwise
                // the permission check runs and the switch is put back off, which re-enters this
                // listener on the off path.
                if (NotifyHelper.isAllowSystemNotification(activity)) {
                    CashNotifyService.start(parentActivity)
                } else {
                    activity?.let { activity ->
                        NotifyHelper.checkAllowSystemNotification(activity) {
                            this.isSystemNotifyCheck = it
                            binding.avtCpMmfSwitchNotifyService.isChecked = false
                        }
                    }
                }
            }
        }
        // Pop switch flow: notification permission, then age verification, then the overlay
        // permission check in checkOverLayPermissionForPop, which decides the final switch state.
        binding.avtCpMmfSwitchCashpopService.isChecked = account.allowCashPopNotificationBar
        binding.avtCpMmfSwitchCashpopService.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                // 0. Permission Check
                NotifyHelper.checkAllowNotificationToCashPop(parentActivity) {
                    // The permission step may have changed allowNotificationBar, so the bar switch
                    // is brought back in line with the stored value.
                    if (binding.avtCpMmfSwitchNotifyService.isChecked != PrefRepository.Account.allowNotificationBar) {
                        binding.avtCpMmfSwitchNotifyService.isChecked = PrefRepository.Account.allowNotificationBar
                    }
                    // A null context means the fragment is no longer attached, so the flow stops
                    // here.
                    if (context != null) {
                        // The switch is held off during verification so it only ends up on once
                        // checkOverLayPermissionForPop reports success. If the switch was on, this
                        // change fires the off branch below, which calls stopCashPop.
                        binding.avtCpMmfSwitchCashpopService.isChecked = false
                        // 2. Age Verify
                        AgeVerifyHelper.ageVerify(parentActivity) { _ ->
                            LogTracer.i { "MoreMainFragment -> checkPermissionCashPop ! ${PrefRepository.Account.allowNotificationBar}" }

                            // Pop is only started while the notification bar is allowed. Otherwise
                            // the switch stays off.
                            if (PrefRepository.Account.allowNotificationBar) {
                                // 3. Run CashPop
                                checkOverLayPermissionForPop()
                            } else {
                                binding.avtCpMmfSwitchCashpopService.isChecked = false
                            }
                        }
                    }
                }
            } else {
                LogTracer.i { "MoreMainFragment -> checkPermissionCashPop !checked" }
                // Turning the switch off stops the pop service directly, with no permission or
                // verification steps.
                ZenviTecBenefitHelper.stopCashPop(parentActivity)
            }
        }
    }

    /**
     * Alternate layout: shows two extra switches backed by PrefRepository.NotificationBar and
     * hides the default bar switch.
     */
    private fun viewBindNotificationForHaruWeather(){
        binding.avtCpMmfLyHaruNotifyService.toVisible(true)
        binding.avtCpMmfLyHaruFullNotifyService.toVisible(true)
        binding.avtCpMmfLyNotifyService.toVisible(false)

        LogTracer.i { "MoreMainFragment -> viewBindNotificationForHaruWeather: -> ${PrefRepository.NotificationBar.useCash} / ${PrefRepository.NotificationBar.useCashNotify}" }

        // When the feature setting is off, all three preferences are forced false and a balance
        // update is signalled before binding, so every switch opens unchecked.
        if( !AppConstants.Setting.NotificationBar.useHaruNotification ){
            PrefRepository.NotificationBar.useCash = false
            PrefRepository.NotificationBar.useCashNotify = false
            PrefRepository.Account.allowCashPopNotificationBar = false
            Flower.updatedReceivableBalance()
        }

        binding.avtCpMmfSwitchHaruNotifyService.isChecked = PrefRepository.NotificationBar.useCash
        // The preference is written only inside the NotifyHelper callback and only while the
        // feature setting is on. Otherwise the switch is forced back off.
        binding.avtCpMmfSwitchHaruNotifyService.setOnCheckedChangeListener { _, checked ->
            NotifyHelper.checkHaruAllowNotificationToUseCash( activity = parentActivity ){
                if( AppConstants.Setting.NotificationBar.useHaruNotification ){
                    val value = checked
                    // Setting the value the switch already holds does not fire the listener again,
                    // so this does not loop.
                    binding.avtCpMmfSwitchHaruNotifyService.isChecked = value
                    PrefRepository.NotificationBar.useCash = value
                    Flower.updatedReceivableBalance()
                }else{
                    binding.avtCpMmfSwitchHaruNotifyService.isChecked = false
                }

            }

        }

        binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = PrefRepository.NotificationBar.useCashNotify
        // Same pattern as the switch above, but backed by NotificationBar.useCashNotify.
        binding.avtCpMmfSwitchHaruCashFullNotifyService.setOnCheckedChangeListener { _, checked ->
            NotifyHelper.checkHaruAllowNotificationToUseCashNotify( activity =  parentActivity ) {
                if( AppConstants.Setting.NotificationBar.useHaruNotification ) {
                    val value = checked
                    binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = value
                    PrefRepository.NotificationBar.useCashNotify = value
                    Flower.updatedReceivableBalance()
                }else{
                    binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = false
                }
            }
        }

        binding.avtCpMmfSwitchCashpopService.isChecked = PrefRepository.Account.allowCashPopNotificationBar
        // The switch is held off during age verification, then set to the requested value. Turning
        // it on goes through checkOverLayPermissionForPop, which sets the final state. Turning it
        // off stops the pop service.
        binding.avtCpMmfSwitchCashpopService.setOnCheckedChangeListener { _, checked ->
            NotifyHelper.checkHaruAllowNotificationToCashPop( activity =  parentActivity ) {
                if( AppConstants.Setting.NotificationBar.useHaruNotification ) {
                    if (context != null) {
                        binding.avtCpMmfSwitchCashpopService.isChecked = false
                        AgeVerifyHelper.ageVerify(parentActivity) { _ ->
                            val value = checked
                            binding.avtCpMmfSwitchCashpopService.isChecked = value
                            if (value) {
                                // 3. Run CashPop
                                checkOverLayPermissionForPop()
                            } else {
                                ZenviTecBenefitHelper.stopCashPop(parentActivity)
                            }
                        }
                    }
                }else{
                    binding.avtCpMmfSwitchCashpopService.isChecked = false
                }
            }
        }
    }


    // View.OnClickListener
    override fun onClick(v: View?) {
        // A null view or an id not listed here does nothing.
        when (v?.id) {
            R.id.avt_cp_mmf_tv_notice -> NoticeListActivity.start(parent = parentActivity)
            R.id.avt_cp_mmf_tv_terms -> TermsListActivity.start(parent = parentActivity)
            R.id.avt_cp_mmf_tv_license -> LicenseActivity.start(parentActivity)
            R.id.avt_cp_mmf_tv_faq -> FaqActivity.start(parent = parentActivity)
            R.id.avt_cp_mmf_tv_contact_reward -> ContactListActivity.start(parent = parentActivity)
            R.id.avt_cp_mmf_tv_linked_my_profile -> {
                    ProfileActivity.start(
                        parent = parentActivity,
                        windowStyle = WindowStyleParcel(type = WindowStyleType.NORMAL)
                    )

            }

            // Both guest rows open registration with finishActivity false, so this screen stays on
            // the back stack.
            R.id.avt_cp_mmf_tv_account_guest_authenticate -> AccountRegisterActivity.start(
                parent = parentActivity,
                finishActivity = false
            )
            R.id.avt_cp_mmf_tv_account_guest_name -> AccountRegisterActivity.start(
                parent = parentActivity,
                finishActivity = false
            )
            R.id.avt_cp_mmf_tv_suggestion -> ChannelTalkHelper.open(parentActivity)
            R.id.avt_cp_mmf_tv_contact_cash_button -> startActivity( Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(getString(R.string.zenrovel_link_cash_button_contact))
            })
            R.id.avt_cp_mmf_bt_hide_offerwall_restore -> {
                // Restoring clears both the local and the stored lists and restyles the button. It
                // also flags the parent activity so the offer-wall list reloads.
                if (hiddenItems.isNotEmpty()) {

                    hiddenItems = arrayOf()
                    PrefRepository.OfferWall.hiddenItems = hiddenItems
                    hiddendOfferWallRestoreButtonConditionCheck()
                    parentActivity.isRefreshOfferwallList = true
                    parentActivity.showSnackBar(R.string.zenrovel_string_offerwall_hide_restore_toast)
                } else {
                    parentActivity.showSnackBar(R.string.zenrovel_string_offerwall_hide_restore_nothing_toast)
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        // isLandingCheckPermission is set in checkOverLayPermissionForPop when the user was sent
        // to the overlay permission screen. On return, the pop switch is set from the real
        // permission; a change here fires the switch listener.
        if (parentActivity.isLandingCheckPermission && parentActivity.isFinishing.not()) {
            LogTracer.i {
                "MoreMainFragment -> onResume -> isLandingPermissionSetting : ${parentActivity.isLandingCheckPermission} " +
                        "hasPermission : ${ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(parentActivity)}"
            }
            binding.avtCpMmfSwitchCashpopService.isChecked = ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(parentActivity)
        }
        // Covers returning from the system notification settings: the stored flag and the switch
        // both take the current system permission.
        if (this.isSystemNotifyCheck && parentActivity.isFinishing.not()) {
            val account = PrefRepository.Account
            account.allowNotificationBar = NotifyHelper.isAllowSystemNotification(parentActivity)
            binding.avtCpMmfSwitchNotifyService.isChecked = account.allowNotificationBar
        }
        // Reloaded on every resume so items hidden in another screen update the restore button.
        this.hiddenItems = PrefRepository.OfferWall.hiddenItems
        hiddendOfferWallRestoreButtonConditionCheck()

    }

    /**
     * The profile and notification bind runs before the click listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.viewBaseProfileBind()
        binding.avtCpMmfTvVersionName.text = "V1.5.26.69"

        binding.avtCpMmfTvAccountGuestName.setOnClickListener(this)
        binding.avtCpMmfTvAccountGuestAuthenticate.setOnClickListener(this)
        binding.avtCpMmfTvNotice.setOnClickListener(this)
        binding.avtCpMmfTvTerms.setOnClickListener(this)
        binding.avtCpMmfTvLicense.setOnClickListener(this)
        binding.avtCpMmfTvFaq.setOnClickListener(this)
        binding.avtCpMmfTvContactReward.setOnClickListener(this)
        binding.avtCpMmfTvSuggestion.setOnClickListener(this)
        binding.avtCpMmfTvLinkedMyProfile.setOnClickListener(this)
        binding.avtCpMmfTvContactCashButton.setOnClickListener(this)
        binding.avtCpMmfBtHideOfferwallRestore.setOnClickListener(this)
        // The header close action closes the parent activity.
        binding.avtCpMmfHeader.actionClose {
            parentActivity.actionClose()
        }
    }

    /**
     * Resyncs the three switches from preferences when notified. Any switch whose value changes
     * fires its listener.
     */
    override fun receiveHaruNotificationSetting() {
        super.receiveHaruNotificationSetting()
        binding.avtCpMmfSwitchHaruNotifyService.isChecked = PrefRepository.NotificationBar.useCash
        binding.avtCpMmfSwitchHaruCashFullNotifyService.isChecked = PrefRepository.NotificationBar.useCashNotify
        binding.avtCpMmfSwitchCashpopService.isChecked = PrefRepository.Account.allowCashPopNotificationBar

    }

    /**
     * Any exception from rebinding is logged here instead of being thrown to the caller.
     */
    override fun receiveProfileUpdate() {
        try {
            this.viewBaseProfileBind()
        } catch (e: Exception) {
            LogTracer.e { "MoreMainFragment -> receiveProfileUpdate -> Exception { ${e.message}" }
        }
    }

    /**
     * Only the header's balance display is refreshed; the rest of the screen is left as is.
     */
    override fun receiveBalanceUpdate() {
        binding.avtCpMmfHeader?.refreshBalance()
    }



    /**
     * The callback's value says whether the pop service may run. requestPermission says whether
     * the user was sent to a permission screen.
     */
    fun checkOverLayPermissionForPop() {

        ZenviTecBenefitHelper.checkPermissionCashPop(parentActivity) { value, requestPermission ->
            LogTracer.i {
                "MoreMainFragment -> checkPermissionCashPop -> isLandingPermissionSetting : ${requestPermission} hasPermission : ${ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(parentActivity)} == ${value}"
            }
            // Stored so onResume can resync the pop switch when the user comes back.
            parentActivity.isLandingCheckPermission = requestPermission
            binding.avtCpMmfSwitchCashpopService.isChecked = value

            // In the alternate layout, a successful pop start also turns on the first extra
            // switch, which fires its own listener.
            if( CashButtonConfig.isHaruWeatherApp ){
                if( value ){
                    binding.avtCpMmfSwitchHaruNotifyService.isChecked = true
                }
            }
            // The pop service is started or stopped only when no permission screen was opened. For
            // example, value false with requestPermission true leaves the switch off and does
            // nothing else; onResume settles the state later.
            if (!requestPermission) {
                if (value) {
                    ZenviTecBenefitHelper.startCashPop(parentActivity)
                } else {
                    ZenviTecBenefitHelper.stopCashPop(parentActivity)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }
}
