/*
 * Shows a one-off offer-wall reward bubble, anchored by its left arrow, that stays hidden unless
 * show() passes every gate. The gates are a zero coin balance, no tutorial running, the offer-wall
 * tip flag still set, and a live activity. show() then fetches the available reward asynchronously
 * and, on success, writes today's day-of-year to preferences, fills the message and fades and
 * scales the bubble in. dismiss(), also wired to the close button, clears the text and hides the
 * view again.
 */
package com.zenrovel.sdk.cashbutton.core.widget.tooltip

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.TutorialHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallAvailableReward
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentDashBoardBubbleToolTipsBinding
import org.joda.time.DateTime

class DashBoardBottomBubbleTips constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentDashBoardBubbleToolTipsBinding>(context, attrs) {

    /**
     * Starts hidden; only the left arrow is used, so the bubble always points from that side.
     */
    init {
        visibility = View.GONE
        binding.avtCpBaseIvBubbleTipsLeftArrow.visibility = View.VISIBLE
        binding.avtCpBaseIvBubbleTipsRightArrow.visibility = View.GONE
        binding.avtCpBaseIvBubbleTipsClose.setOnClickListener { dismiss() }
    }

    fun dismiss() {
        // Guarded so repeated or early calls on a hidden bubble do nothing.
        if (visibility == VISIBLE) {
            binding.avtCpBaseIvBubbleTipsMessage.text = ""
            visibility = View.GONE
            alpha = 0f
        }
    }

    fun show() {
        // The view must be inflated with an Activity context, otherwise this cast throws.
        val activity = (context as Activity)
        // Captured when show() is called, not when the response arrives, so the stored date is
        // that of the request.
        val today = DateTime.now().dayOfYear().get()

        if (AppDataStore.Coin.balance > 0) {
            LogTracer.i { "DashBoardBottomBubbleTips -> requestOfferWallAvailableRewardTips AppDataStore.Coin.balance > 0 " }
            return
        }
        if (TutorialHelper.hasTutorial) {
            LogTracer.i { "DashBoardBubbleTips -> show () TutorialHelper.hasTutorial" }
            return
        }
        // The flag must be true to continue; when it is false the bubble never requests or shows.
        if (!PrefRepository.Tips.hasOfferWallTotalRewardTips) {
            LogTracer.i { "DashBoardBottomBubbleTips -> requestOfferWallAvailableRewardTips !PrefRepository.Tips.hasOfferWallTotalRewardTips ${PrefRepository.Tips.showOfferwallTotalRewardDateTime}" }
            return
        }

        if (activity.isFinishing) {
            LogTracer.i { "DashBoardBottomBubbleTips -> activity.isFinishing " }
            return
        }
        ApiAdvertising.getOfferwallsAvailableReward(object :
            IEnvelopeCallback<ResOfferWallAvailableReward> {
            override fun onSuccess(success: ResOfferWallAvailableReward) {
                // The request is async, so the activity is checked again because it may have
                // finished in the meantime.
                if (!activity.isFinishing) {
                    showOfferWallAvailableRewardTips(success.totalAvailableReward.toLocale)
                }
            }

            // Failures are dropped silently and the bubble stays hidden.
            override fun onFailure(failure: EnvelopeFailure) {}

            private fun showOfferWallAvailableRewardTips(totalReward: String) {
                LogTracer.i { "DashBoardBottomBubbleTips -> show()" }

                // Only a successful display records the date, so failed or skipped attempts leave
                // the stored value unchanged.
                PrefRepository.Tips.showOfferwallTotalRewardDateTime = today
                binding.avtCpBaseIvBubbleTipsMessage.text = context.getString(R.string.zenrovel_string_offerwall_tips_available_reward).format(totalReward)

                // Alpha is reset to 1 because dismiss() leaves it at 0.
                alpha = 1f
                visibility = VISIBLE
                with(AnimationExtension) {
                    this@DashBoardBottomBubbleTips.scaleIn(interpolator = BounceInterpolator(), duration = 100L)
                }
            }
        })
    }

    companion object {
        const val NAME = "DashBoardBottomBubbleTips"
    }

}
