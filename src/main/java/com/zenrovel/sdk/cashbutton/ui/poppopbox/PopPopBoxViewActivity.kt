/*
 * Runs the pop-pop box screen, where the user taps a box repeatedly, a popup ad may appear
 * partway, and the final tap asks the server to open the box and show the reward. onCreate builds
 * a BoxAnimator and a BoxViewHelper. After the helper's ad-settings check and a data-store sync,
 * initializeBoxView moves boxStep to BOX_READY, and the helper's validation callback then moves it
 * to boxType, which installs the touch handlers. boxStep is the state every handler reads:
 * setPopPopBoxView renders from it, and the close buttons either finish or call exitActivityAD
 * once it is BOX_OPEN_COMPLETE. While the popup ad container is visible, box taps and both close
 * buttons are ignored.
 */
package com.zenrovel.sdk.cashbutton.ui.poppopbox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.common.BoxViewHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUse
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiPopPopBox
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyPoppopBoxAcquireActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.boxAnimator.BoxAnimator

class PopPopBoxViewActivity : AppBaseActivity<AvtcbLyPoppopBoxAcquireActivityBinding>() {

    //Setting
    internal var isPopupCloseCondition: Boolean = false
    /**
     * Set from the latest popup ad result. When true, showPopupAD uses the exclude-network
     * position and shows the extra close-position view.
     */
    private var allowExcludeNetwork: Boolean = false

    // Animator
    internal var boxStep = BoxStatusType.BOX_NON_INITIALIZED
    private lateinit var popPopBoxAnimator: BoxAnimator
    internal lateinit var popPopBoxViewHelper: BoxViewHelper

    /**
     * Set inside the PopPopBox sync callback before initializeBoxView runs. It must be assigned
     * before setPopPopBoxView or the validation callback reads it, or the lateinit access throws.
     */
    private lateinit var boxType: BoxStatusType

    /**
     * Called only after boxType is set. It renders the READY state, which shows the progress view
     * and hides the close button, and only then requests the interstitial through the helper.
     */
    internal fun initializeBoxView() {
        binding.avtCpPbaaIvWelecomMessage.toVisible(AppDataStore.PopPopBox.isFirst)
        boxStep = BoxStatusType.BOX_READY
        setPopPopBoxView()
        popPopBoxViewHelper.requestInterstitial()
    }

    /**
     * Keeps the container hidden and clears any earlier ad, so at most one ad view is held. The
     * new view is added on a later main-thread pass, so it is not yet a child when this returns.
     */
    private fun requestPopupADSuccessResult(adView: View, allowExcludeNetwork: Boolean) {
        this.allowExcludeNetwork = allowExcludeNetwork
        binding.avtCpPbaaLyPopupAdsContainer.toVisible(false)
        binding.avtCpPbaaLyPopupAdsContent.removeAllViews()
        binding.avtCpPbaaLyPopupAdsContent.post {
            binding.avtCpPbaaLyPopupAdsContent.addView(adView)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setBoxEventListener() {
        // An empty click listener makes the view clickable. The touch listener returns false, so a
        // clickable view is needed to take ACTION_DOWN and still receive the matching ACTION_UP.
        binding.avtCpPbaaIvPoppopBox.setOnClickListener { }
        binding.avtCpPbaaIvPoppopBox.setOnTouchListener { view, motionEvent ->
            if (binding.avtCpPbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogTracer.i { "PopPopBoxViewActivity -> setBoxEventListener -> ACTION_DOWN" }
                        popPopBoxAnimator.animationBoxTouchDown()
                    }

                    MotionEvent.ACTION_UP -> {
                        LogTracer.i { "PopPopBoxViewActivity -> setBoxEventListener -> ACTION_UP" }
                        popPopBoxAnimator.animationBoxTouchUp()
                        // Once the box is open, taps only play the press animation and no longer
                        // raise the wave level.
                        if (boxStep != BoxStatusType.BOX_OPEN_COMPLETE) {
                            popPopBoxAnimator.waveUp()
                            // The action depends on the level right after waveUp: exactly 8000
                            // tries to show the popup ad, and exactly 10000 sends the open
                            // request. Any other level does nothing more.
                            when (popPopBoxAnimator.boxWaveLevel) {
                                8000 -> showPopupAD()
                                10000 -> requestPopPopBoxUse()
                            }
                        }
                    }
                }
            }
            // Returning false lets the event continue to the view's own handling, which is why the
            // empty click listener above is needed.
            return@setOnTouchListener false
        }
        binding.avtCpPbaaBtClose.setOnClickListener {
            if (binding.avtCpPbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                    popPopBoxViewHelper.exitActivityAD()
                } else {
                    finish()
                }
            }
        }
        // The ad's close button works only after the delay set in showPopupAD. Taps before that
        // are logged and ignored.
        binding.avtCpPbaaIvPopupAdsClose.setOnClickListener {
            LogTracer.i { "PopPopBoxViewActivity -> isPopupCloseCondition -> $isPopupCloseCondition" }
            if (isPopupCloseCondition) {
                binding.avtCpPbaaLyPopupAdsContainer.toVisible(false)
            }
        }
    }

    /**
     * rewardText is only used in the BOX_OPEN_COMPLETE branch, so other states call this without
     * an argument.
     */
    private fun setPopPopBoxView(rewardText: String = "") {
        // The welcome image depends on boxType, while the other views depend on boxStep.
        binding.avtCpPbaaIvWelecomMessage.toVisible(boxType == BoxStatusType.BOX_WELCOME)
        binding.avtCpPbaaLyPoppopBoxTipsDescript2.toVisible(boxStep == BoxStatusType.BOX_READY)
        binding.avtCpPbaaBtClose.toVisible(boxStep == BoxStatusType.BOX_OPEN_COMPLETE)
        binding.avtCpPbaaProgressPoppopBoxReady.toVisible(boxStep == BoxStatusType.BOX_READY)
        when (boxStep) {
            BoxStatusType.BOX_READY -> {
                binding.avtCpPbaaTvPoppopBoxTipsTitle.text = getString(
                    if (AppDataStore.PopPopBox.isFirst) {
                        R.string.zenrovel_string_poppop_box_welcome_ready_title
                    } else {
                        R.string.zenrovel_string_poppop_box_ready_title
                    }
                )
                binding.avtCpPbaaTvPoppopBoxTipsDescript.text = getString(
                    if (AppDataStore.PopPopBox.isFirst) {
                        R.string.zenrovel_string_poppop_box_welcome_ready_description
                    } else {
                        R.string.zenrovel_string_poppop_box_ready_description
                    }
                ).toHtml
                binding.avtCpPbaaTvPoppopBoxTipsDescript2.text = getString(
                    if (AppDataStore.PopPopBox.isFirst) {
                        R.string.zenrovel_string_poppop_box_welcome_ready_description2
                    } else {
                        R.string.zenrovel_string_poppop_box_ready_description2
                    }
                )
            }

            // Reached through the validation callback. This is the only place the box touch and
            // close listeners are installed, so taps do nothing while the state is READY.
            BoxStatusType.BOX_WELCOME,
            BoxStatusType.BOX -> {
                popPopBoxAnimator.textChangeAnimation(
                    view = binding.avtCpPbaaTvPoppopBoxTipsTitle,
                    toText = getString(R.string.zenrovel_string_poppop_box_open_title)
                )
                binding.avtCpPbaaTvPoppopBoxTipsDescript.text = getString(R.string.zenrovel_string_poppop_box_open_description).toHtml
                setBoxEventListener()
            }

            BoxStatusType.BOX_OPEN_COMPLETE -> {
                LogTracer.i { "PopPopBoxViewActivity --> setPopPopBoxView --> BOX_OPEN_COMPLETE--> rewardText: $rewardText" }
                popPopBoxViewHelper.showToast(rewardText)
                popPopBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_pop_box_open)
                popPopBoxAnimator.textChangeAnimation(
                    view = binding.avtCpPbaaTvPoppopBoxTipsTitle,
                    toText = String.format(getString(R.string.zenrovel_string_poppop_box_open_completed_title), rewardText),
                    highlightWordIndex = rewardText.length
                )
                binding.avtCpPbaaTvPoppopBoxTipsDescript.text = getString(R.string.zenrovel_string_poppop_box_open_completed_description)
            }

            else -> Unit
        }
    }

    /**
     * Called on the tap that brings the wave level to 8000. If no ad view has been added yet, the
     * content is empty and nothing is shown, so the taps continue toward 10000.
     */
    private fun showPopupAD() {
        val boxHeight = resources.getDimension(R.dimen.avt_cp_dimen_box_size)
        val adPosition = if (allowExcludeNetwork) {
            AppConstants.Setting.AppInfo.positionExcludeADNetwork
        } else {
            AppConstants.Setting.PopPopBox.popAD.position
        }
        val popupCloseDelay = AppConstants.Setting.PopPopBox.popAD.closeDelay
        LogTracer.i {
            "PopPopBoxViewActivity -> showPopupAD -> { height: $boxHeight, position: $adPosition, delay: $popupCloseDelay }"
        }

        if (binding.avtCpPbaaLyPopupAdsContent.childCount > 0) {
            try {
                // 광고 위치 지정
                (binding.avtCpPbaaLyPopupAdsContainer.layoutParams as RelativeLayout.LayoutParams).apply {
                    // The bottom margin is the box size scaled by the position factor; for
                    // example, a 200px box with a 0.5 factor gives 100px. The result is truncated
                    // to an int.
                    bottomMargin = (boxHeight * adPosition).toInt()
                    isPopupCloseCondition = false
                    // closeDelay is in milliseconds, as postDelayed expects. Until it elapses, the
                    // ad close button ignores taps.
                    Handler(Looper.getMainLooper()).postDelayed({ isPopupCloseCondition = true }, popupCloseDelay)
                }
            } catch (e: Exception) {
                LogTracer.e { "PopPopBoxViewActivity -> showPopupAD -> Exception -> ${e.message} " }
            }
            binding.avtCpPbaaIvPopupAdsClosePosition.toVisible(allowExcludeNetwork)
            binding.avtCpPbaaLyPopupAdsContainer.toVisible(true)
        }
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)

        // The animator and helper must both exist before any callback or lifecycle method uses
        // them. The helper receives the animator and calls back into this activity for ad results
        // and validation.
        popPopBoxAnimator = BoxAnimator(
            activity = this,
            animBoxType = BoxViewType.POP_POP_BOX,
            rootContainer = binding.avtCpPbaaIvPoppopBox,
            welcomeMessage = binding.avtCpPbaaIvWelecomMessage
        )
        popPopBoxViewHelper = BoxViewHelper(
            activity = this,
            boxViewType = BoxViewType.POP_POP_BOX,
            adQueueTypes = Pair(ADQueueFactory.ADQueueType.POP_POP_BOX_OPEN, ADQueueFactory.ADQueueType.POP_POP_BOX_CLOSE),
            placementType = PopupADCoordinator.PlacementType.POP_POP_BOX,
            animator = popPopBoxAnimator,
            showLoadingDialog = loadingDialog,
            onPopupADResult = { adView, localNetwork -> requestPopupADSuccessResult(adView, localNetwork) },
            onBoxValidationCompleted = {
                boxStep = boxType
                setPopPopBoxView()
            }
        )
        if (this.isAlwaysFinishActivitiesEnabled()) {
            popPopBoxViewHelper.actionAlwaysActivityFinished()
        } else {
            popPopBoxViewHelper.checkADNetworkAndADSettings {
                // Starts the wave level at 10000 before any tap.
                popPopBoxAnimator.boxWaveLevel = 10000
                popPopBoxAnimator.setBoxAnimationDrawable(R.drawable.avtcb_ic_poppopbox)
                // Uses the same rule as the close button: ignored while the popup ad shows, and
                // exitActivityAD only after the box is open.
                binding.avtCpPbaaIvPageClose.setOnClickWithDebounce {
                    if (binding.avtCpPbaaLyPopupAdsContainer.visibility != View.VISIBLE) {
                        if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                            popPopBoxViewHelper.exitActivityAD()
                        } else {
                            finish()
                        }
                    }
                }

                // boxType is chosen from isFirst after the sync finishes, so the welcome or normal
                // path reflects the synced value.
                AppDataStore.PopPopBox.synchronization {
                    boxType = if (AppDataStore.PopPopBox.isFirst) {
                        BoxStatusType.BOX_WELCOME
                    } else {
                        BoxStatusType.BOX
                    }
                    initializeBoxView()
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // An exception in any release step skips the remaining steps and is only logged.
        try {
            binding.avtCpPbaaLinearBannerView.release()
            popPopBoxAnimator.clear()
            popPopBoxViewHelper.onDestroy()
        } catch (e: Exception) {
            LogTracer.e { "PopPopBoxViewActivity -> onDestroy -> Exception { ${e.message} }" }
        }
    }

    /**
     * Passes the pause to the banner view and the helper.
     */
    override fun onPause() {
        super.onPause()
        binding.avtCpPbaaLinearBannerView.onPause()
        popPopBoxViewHelper.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpPbaaLinearBannerView.onResume()
        // Every resume hides the popup ad container, so returning to the screen never leaves the
        // box blocked by it.
        binding.avtCpPbaaLyPopupAdsContainer.toVisible(false)
        popPopBoxViewHelper.onResume()
    }

    private fun requestPopPopBoxUse() {
        // Sent on the tap that brings the wave level to 10000.
        ApiPopPopBox.postPopPopBoxUse(object : IEnvelopeCallback<ResPopPopBoxUse> {
            override fun onFailure(failure: EnvelopeFailure) {
                // On failure the box data is synced again, and the dialog's callback then closes
                // the screen using the same rule as the close buttons.
                AppDataStore.PopPopBox.synchronization()
                failure.showDialog(this@PopPopBoxViewActivity) {
                    if (boxStep == BoxStatusType.BOX_OPEN_COMPLETE) {
                        popPopBoxViewHelper.exitActivityAD()
                    } else {
                        finish()
                    }
                }
            }

            override fun onSuccess(success: ResPopPopBoxUse) {
                // boxStep is set before rendering, so later taps stop raising the level and the
                // close buttons switch to exitActivityAD.
                boxStep = BoxStatusType.BOX_OPEN_COMPLETE
                setPopPopBoxView(success.rewardText)
                // Cash is synced only after the PopPopBox sync finishes, and its result is
                // ignored.
                AppDataStore.PopPopBox.synchronization {
                    AppDataStore.Cash.synchronization { _, _ -> }
                }
            }
        })
    }


    companion object {
        const val CODE = "00000"
        const val NAME = "PopPopBoxViewActivity"

        /**
         * CLEAR_TOP removes any activities above an existing instance of this screen in the task.
         * allowExcludeNetwork and the NONE transition value are passed on to the start extension.
         */
        fun start(activity: Activity, allowExcludeNetwork: Boolean = false) {
            val intent = Intent(activity, PopPopBoxViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value, allowExcludeNetwork)
        }
    }

}
