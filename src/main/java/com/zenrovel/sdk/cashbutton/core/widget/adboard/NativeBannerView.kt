/*
 * Loads one native ad into a frame layout, shows it only if it still offers a reward, and passes
 * load, error and reward events to one outside listener. requestAD starts a load only if neither
 * flag is set and the account checks pass. The load callbacks update both flags and, on success,
 * pass the ad to bindNativeAd, which binds it into the layout. A reward, a bind-time error or
 * release clears isLoaded so that a later requestAD can load again. setEventListener should be
 * called before requestAD, because events fired while no listener is set go nowhere.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentBannerNativeAdBinding
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.BuzzAdNative
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdRequest

@SuppressLint("ViewConstructor")
internal class NativeBannerView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseFrameLayout<AvtcbLyComponentBannerNativeAdBinding>(context, attrs),
    AdvertiseLoader {
    companion object {
        internal const val NAME = "NativeBannerView"
    }

    /**
     * The same request object is reused for every load.
     */
    private var loader: NativeAdRequest = NativeAdRequest.Builder().build()
    /**
     * True while a rewarding ad is held. It blocks new requests until release, a reward or a bind
     * error clears it.
     */
    var isLoaded: Boolean = false
    /**
     * Set only while a load is in flight, so repeated requestAD calls do not start parallel loads.
     */
    var isLoading: Boolean = false

    private fun bindNativeAd(nativeAd: NativeAd) {
        // onAdLoaded sets isLoaded just before this call, so it is false here only if the
        // listener's onAdLoaded already called release. In that case the ad is dropped unbound.
        if (!this@NativeBannerView.isLoaded) {
            LogTracer.i { "$NAME -> zenvitec_benefit -> isReleased" }
            return
        }

        ZenviTecBenefitHelper.viewBind(
            context = context,
            view = binding.avtCpCbnaLyNative,
            nativeAd = nativeAd,
            buzzNativeAdEvent = object : ZenviTecBenefitHelper.IBuzzNativeAdEvent {

                override fun onLoadError() {
                    // Clearing the flag lets the next requestAD try a new ad.
                    this@NativeBannerView.isLoaded = false
                    buzzNativeAdEvent?.onLoadError()
                }

                override fun onRewarded() {
                    // After a reward the ad is spent, so the flag is cleared and the next
                    // requestAD loads a fresh one.
                    this@NativeBannerView.isLoaded = false
                    buzzNativeAdEvent?.onRewarded()
                }

                override fun onAdLoaded() {
                    buzzNativeAdEvent?.onAdLoaded()
                }
            }
        )
    }

    override fun release() {
        LogTracer.i { "$NAME -> zenvitec_benefit -> release()" }
        // Only the flag is reset; the bound view is left as it is.
        this@NativeBannerView.isLoaded = false
    }

    override fun requestAD() {
        LogTracer.i { "$NAME -> zenvitec_benefit -> load -> ${AppConstants.Setting.Advertise.network.zenvitec.nativeUnitID} // ${PrefRepository.Account.userGroupName} isLoaded : $isLoaded" }
        if (this@NativeBannerView.isLoaded) {
            LogTracer.i { "$NAME -> zenvitec_benefit -> isLoaded" }
            return
        }
        if (this@NativeBannerView.isLoading) {
            LogTracer.i { "$NAME -> zenvitec_benefit -> isLoading" }
            return
        }

        // If the account checks fail, no load starts and the listener gets no event at all.
        if (isVerified()) {
            this@NativeBannerView.isLoading = true
            BuzzAdNative(AppConstants.Setting.Advertise.network.zenvitec.nativeUnitID).loadAd(
                loader,
                object : BuzzAdNative.AdLoadListener {
                    override fun onLoadFailed(errorCode: AdError) {
                        LogTracer.i { "$NAME -> benefit -> load -> onLoadError { message: ${errorCode.message} }" }
                        this@NativeBannerView.isLoaded = false
                        this@NativeBannerView.isLoading = false
                        buzzNativeAdEvent?.onLoadError()
                    }

                    override fun onAdLoaded(nativeAd: NativeAd) {
                        // Cleared before the reward check, so either outcome allows a later
                        // request.
                        this@NativeBannerView.isLoading = false
                        // only ads that still pay a reward are shown
                        if (nativeAd.availableReward > 0) {
                            this@NativeBannerView.isLoaded = true
                            buzzNativeAdEvent?.onAdLoaded()
                            bindNativeAd(nativeAd)
                        } else {
                            // For example, an ad with availableReward 0 reaches the listener as a
                            // load error, and isLoaded stays false.
                            this@NativeBannerView.isLoaded = false
                            buzzNativeAdEvent?.onLoadError()
                        }
                    }
                }
            )
        }
    }

    /**
     * Both the dashboard-banner condition and age verification must hold.
     */
    private fun isVerified(): Boolean = with(PrefRepository.Account) {
        isConditionToSeeTheDashBoardBanner() && this.ageVerified
    }

    override fun getTAG(): String = super.getTAG()

    override fun onPause() {
        LogTracer.i { "$NAME -> zenvitec_benefit -> onPause()" }
    }

    override fun onResume() {
        LogTracer.i { "$NAME -> zenvitec_benefit -> onResume()" }
    }

    private var buzzNativeAdEvent: ZenviTecBenefitHelper.IBuzzNativeAdEvent? = null

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setEventListener(buzzNativeAdEvent: ZenviTecBenefitHelper.IBuzzNativeAdEvent) {
        this.buzzNativeAdEvent = buzzNativeAdEvent
    }
}
