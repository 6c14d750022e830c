/*
 * Shows the stored invite code and shares it as plain text through the system chooser. An empty
 * code means a guest: the placeholder text appears and sharing is disabled.
 */
package com.zenrovel.sdk.cashbutton.ui.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyInviteFriendMainActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * The member's invite code, to share with friends; a guest has none until signing up.
 */
class InviteFriendMainActivity : AppBaseActivity<AvtcbLyInviteFriendMainActivityBinding>() {

    companion object {
        const val NAME = "InviteFriendMainActivity"
        const val CODE = "00000"

        fun start(activity: Activity) {
            Intent(activity, InviteFriendMainActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.start(it, ActivityTransitionType.NONE.value, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpIfmaHeader.actionBack { finish() }
        // The code is read once on create; a code saved while the screen is open does not show
        // until it is created again.
        val inviteCode = PrefRepository.Account.inviteCode
        binding.avtCpIfmaTvInviteCode.text = inviteCode.ifEmpty { getString(R.string.zenrovel_string_invite_friend_no_code) }
        // Sharing stays disabled while the code is empty, so the share text never goes out without
        // a code.
        binding.avtCpIfmaButtonShare.isEnabled = inviteCode.isNotEmpty()
        // The debounced click stops repeated taps from opening several choosers.
        binding.avtCpIfmaButtonShare.setOnClickWithDebounce {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, getString(R.string.zenrovel_string_invite_friend_share_text, inviteCode))
            }
            // The chooser always asks the user for a target app instead of using a default
            // handler.
            startActivity(Intent.createChooser(intent, getString(R.string.zenrovel_string_invite_friend_share)))
        }
    }
}
