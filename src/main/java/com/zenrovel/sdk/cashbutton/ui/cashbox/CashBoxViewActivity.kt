/*
 * Drives the cash box through BOX_NON_INITIALIZED, BOX_READY, BOX and BOX_OPEN_COMPLETE, and
 * redraws the screen through setCashBoxView after each change. BoxViewHelper handles the ad checks
 * and calls back twice. When its ad and network check passes, onCreate readies the box and
 * requests the interstitial. When onBoxValidationCompleted fires, the box becomes tappable. Taps
 * drive BoxAnimator, whose wave level decides when the popup ad shows and when postCashBoxUse is
 * sent. A successful response shows the reward and resyncs the stored cash box and cash, and from
 * then on leaving the screen goes through the helper's exit ad.
 */
package com.zenrovel.sdk.cashbutton.ui.cashbox

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.common.BoxViewHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUse
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCashBox
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashBoxAcquireActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.boxAnimator.BoxAnimator

/**
 * The cash box that its notification opens (LandingHelper): once the opening ad is done, the box
 * is tapped through its levels (the popup ad shows at 8000) and at the top it opens, and the
 * server's reward goes into the balance. The ads and the animation are the pop-pop box's.
 */
internal class CashBoxViewActivity : AppBaseActivity<AvtcbLyCashBoxAcquireActivityBinding>() {

    /**
     * Stage of the box; the touch listener, close() and setCashBoxView all branch on it, so every
     * change must be followed by setCashBoxView to keep the screen in step.
     */
    private var boxStep = BoxStatusType.BOX_NON_INITIALIZED
    /**
     * Created in onCreate before the helper, because the helper takes it as its animator;
     * onDestroy clears it.
     */
    private lateinit var cashBoxAnimator: BoxAnimator
    /**
     * Holds the ad queues and lifecycle forwarding for this screen; it is built once and used
     * until onDestroy.
     */
    private lateinit var cashBoxViewHelper: BoxViewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The animator draws into the box image view, the same view that later gets the touch
        // listener.
        cashBoxAnimator = BoxAnimator(activity = this, animBoxType = BoxViewType.CASH_BOX, rootContainer = binding.avtCpCbaaIvCashBox)
        // The helper gets both ad queues, the open one and the close one. Each popup ad result
        // replaces whatever ad view was shown before, so the container holds at most the latest
        // one. Validation completing is the only path from BOX_READY to BOX.
        cashBoxViewHelper = BoxViewHelper(
            activity = this,
            boxViewType = BoxViewType.CASH_BOX,
            adQueueTypes = Pair(ADQueueFactory.ADQueueType.CASH_BOX_OPEN, ADQueueFactory.ADQueueType.CASH_BOX_CLOSE),
            placementType = PopupADCoordinator.PlacementType.CASH_BOX,
            animator = cashBoxAnimator,
            showLoadingDialog = loadingDialog,
            onPopupADResult = { adView, _ ->
                binding.avtCpCbaaLyPopupAdsContent.removeAllViews()
                binding.avtCpCbaaLyPopupAdsContent.addView(adView)
            },
            onBoxValidationCompleted = {
                boxStep = BoxStatusType.BOX
                setCashBoxView()
            }
        )
        // The header's close action goes through close(), so after a reward it shows the exit ad
        // instead of finishing at once.
        binding.avtCpCbaaHeader.actionClose { close() }
        // Closing the popup only hides its container; the ad view stays in the content layout.
        binding.avtCpCbaaIvPopupAdsClose.setOnClickListener { binding.avtCpCbaaLyPopupAdsContainer.toVisible(false) }
        // In this case the helper's actionAlwaysActivityFinished takes over and the box is never
        // set up here, so boxStep stays BOX_NON_INITIALIZED.
        if (this.isAlwaysFinishActivitiesEnabled()) {
            cashBoxViewHelper.actionAlwaysActivityFinished()
        } else {
            cashBoxViewHelper.checkADNetworkAndADSettings {
                // The box waits in BOX_READY at level 10000 with the button drawable, showing the
                // progress view until validation completes.
                cashBoxAnimator.boxWaveLevel = 10000
                cashBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_vd_cash_box_button)
                boxStep = BoxStatusType.BOX_READY
                setCashBoxView()
                // The interstitial is requested only after the screen shows BOX_READY.
                cashBoxViewHelper.requestInterstitial()
            }
        }
    }

    /**
     * After a reward, leaving goes through the closing ad.
     */
    private fun close() {
        // Before the reward, including while the box is still loading, the back path finishes
        // directly.
        if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) cashBoxViewHelper.exitActivityAD() else finish()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setBoxEventListener() {
        // As on the pop-pop box, the empty click listener makes the box take ACTION_DOWN, so that
        // ACTION_UP arrives too.
        binding.avtCpCbaaIvCashBox.setOnClickListener { }
        // Touches count only in BOX and while the popup ad is not covering the screen. Down and up
        // drive the press animation, and each up also calls waveUp.
        binding.avtCpCbaaIvCashBox.setOnTouchListener { _, motionEvent ->
            if (boxStep == BoxStatusType.BOX && binding.avtCpCbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> cashBoxAnimator.animationBoxTouchDown()
                    MotionEvent.ACTION_UP -> {
                        cashBoxAnimator.animationBoxTouchUp()
                        cashBoxAnimator.waveUp()
                        // Only the exact levels 8000 and 10000 act after waveUp. At 8000 the popup
                        // container becomes visible, but only if an ad view has arrived. At 10000
                        // the server is asked to open the box. Any other level just animates.
                        when (cashBoxAnimator.boxWaveLevel) {
                            8000 -> binding.avtCpCbaaLyPopupAdsContainer.toVisible(binding.avtCpCbaaLyPopupAdsContent.childCount > 0)
                            10000 -> requestCashBoxUse()
                        }
                    }
                }
            }
            // Returning false passes the event on to the view's own handling, so the clickable
            // view still takes ACTION_DOWN and keeps getting the rest of the gesture.
            return@setOnTouchListener false
        }
    }

    /**
     * The default empty text serves the stages that show no reward; only BOX_OPEN_COMPLETE reads
     * it.
     */
    private fun setCashBoxView(rewardText: String = "") {
        // The progress view shows only in BOX_READY and hides in every other stage.
        binding.avtCpCbaaProgressReady.toVisible(boxStep == BoxStatusType.BOX_READY)
        when (boxStep) {
            BoxStatusType.BOX_READY -> {
                binding.avtCpCbaaTvTipsTitle.text = getString(R.string.zenrovel_string_cash_box_open_tips)
            }

            BoxStatusType.BOX -> {
                binding.avtCpCbaaTvTipsDescript.text = getString(R.string.zenrovel_string_cash_box_open_description)
                // setOnTouchListener replaces any earlier listener, so entering BOX again does not
                // stack handlers.
                setBoxEventListener()
            }

            // The reward text comes from the server response and is shown in a toast and in the
            // animated title.
            BoxStatusType.BOX_OPEN_COMPLETE -> {
                cashBoxViewHelper.showToast(rewardText)
                cashBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_cash_box_open)
                cashBoxAnimator.textChangeAnimation(
                    view = binding.avtCpCbaaTvTipsTitle,
                    toText = getString(R.string.zenrovel_string_cash_box_open_completed_title, rewardText),
                    highlightWordIndex = rewardText.length
                )
                binding.avtCpCbaaTvTipsDescript.text = getString(R.string.zenrovel_string_cash_box_open_completed_description)
            }

            else -> Unit
        }
    }

    private fun requestCashBoxUse() {
        // The box stays in BOX while the request is pending; only onSuccess moves it on.
        ApiCashBox.postCashBoxUse(object : IEnvelopeCallback<ResCashBoxUse> {
            override fun onFailure(failure: EnvelopeFailure) {
                // Even on failure the stored cash box state is resynced. The error dialog's
                // callback then finishes the screen.
                AppDataStore.CashBox.synchronization()
                failure.showDialog(this@CashBoxViewActivity) { finish() }
            }

            override fun onSuccess(success: ResCashBoxUse) {
                boxStep = BoxStatusType.BOX_OPEN_COMPLETE
                setCashBoxView(success.rewardText)
                // The cash sync is passed as the completion callback of the cash box sync, so it
                // runs after the cash box sync and not alongside it.
                AppDataStore.CashBox.synchronization {
                    AppDataStore.Cash.synchronization { _, _ -> }
                }
            }
        })
    }

    /**
     * The helper gets pause and resume from the activity's own lifecycle calls.
     */
    override fun onPause() {
        super.onPause()
        cashBoxViewHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        cashBoxViewHelper.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both lateinit fields were set in onCreate right after super, so they exist by the time
        // destroy runs.
        cashBoxAnimator.clear()
        cashBoxViewHelper.onDestroy()
    }
}
