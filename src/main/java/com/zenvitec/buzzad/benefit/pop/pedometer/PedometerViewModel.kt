/*
 * ViewModel behind the pedometer pop screen. Step counts arrive as RxBus PedometerStepEvents and
 * go into step. milestones is rebuilt from the configured goals, each marked with today's claims
 * from PedometerStateUseCase. activate and deactivate turn the device pedometer on or off and save
 * the choice, and requestReward claims a reached goal and reloads the state. One-shot results go
 * out through SingleLiveEvent fields, and the bus subscription lasts until onCleared.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventName
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventType
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator
import com.zenvitec.buzzad.benefit.pop.util.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.model.Milestone
import javax.inject.Inject

/**
 * The pop pedometer: today's steps from the step source, the day's step goals and their rewards,
 * turning counting on and off, and the screen's ad.
 */
class PedometerViewModel @Inject constructor(
    private val pedometerConfig: PedometerConfig,
    private val popEventTracker: PopEventTracker,
    private val pedometerStateUseCase: PedometerStateUseCase,
    @PopUnitId private val popUnitId: String,
) : ViewModel() {
    val step = MutableLiveData<Long>()
    val milestones = MutableLiveData<List<Milestone>?>()
    val showRequestRewardSuccessBottomSheet = SingleLiveEvent<Milestone>()
    val showRequestRewardErrorToast = SingleLiveEvent<Unit>()
    val nativeAd = MutableLiveData<NativeAd>()
    val nativeAdError = MutableLiveData<AdError?>()
    val activationFailure = SingleLiveEvent<Unit>()
    val showIntroInterstitialAd = SingleLiveEvent<Boolean>()

    val milestoneList: List<Milestone>?
        get() = milestones.value

    /**
     * Subscribed as a field, before init runs. Each event replaces step with the new count, and
     * errors are only logged.
     */
    private val stepEvents = RxBus.register(PedometerStepEvent::class.java)
        .subscribe({ step.value = it.count }, { BuzzLog.e(TAG, it) })

    init {
        // Counting goes on after a restart of the app while the user has it on.
        if (isActivated()) {
            // A false result is ignored here; only activate reports a failed start.
            BuzzAdPopPedometer.start()
        }
        // Runs after the start attempt, so step is seeded from getStepCount and milestones exist
        // before any observer reads them.
        clearPedometerState()
    }

    /**
     * Sets the state shown back to what the step source and the claims kept on the device say.
     */
    fun clearPedometerState() {
        step.value = BuzzAdPopPedometer.getStepCount()
        val rewarded = pedometerStateUseCase.getRewardedSteps()
        // A goal counts as rewarded only when its step is among today's saved steps; for example,
        // a saved {3000} marks only the 3000 goal. Any rewarded flag from the config is
        // overwritten.
        milestones.value = pedometerConfig.milestones.map { it.copy(rewarded = it.step in rewarded) }
    }

    fun isActivated(): Boolean = pedometerStateUseCase.isActivated()

    fun isPedometerPop(): Boolean = pedometerConfig.isPedometerPop

    fun activate() {
        // If the device cannot count steps, the saved switch stays off and no interstitial is
        // requested.
        if (!BuzzAdPopPedometer.start()) {
            activationFailure.call()
            return
        }
        pedometerStateUseCase.setActivated(true)
        showIntroInterstitialAd.value = true
    }

    fun deactivate() {
        BuzzAdPopPedometer.stop()
        pedometerStateUseCase.setActivated(false)
    }

    /**
     * Claims the first goal reached and not claimed yet; with none, the error toast shows.
     */
    fun requestReward() {
        // With no count yet 0 is used, so only a goal with a step of 0 could qualify.
        val current = step.value ?: 0L
        // The first match in config order wins. For example, with 3000 and 5000 both unclaimed and
        // 6000 steps, the 3000 goal is claimed.
        val milestone = milestoneList?.firstOrNull { !it.rewarded && current >= it.step }
        if (milestone == null) {
            showRequestRewardErrorToast.call()
            return
        }
        // Saved before the reload, so clearPedometerState reads the new claim and the list shows
        // the goal as rewarded.
        pedometerStateUseCase.saveRewarded(milestone.step)
        clearPedometerState()
        // Sends a copy with rewarded set to true, because the milestone found above still has
        // false.
        showRequestRewardSuccessBottomSheet.value = milestone.copy(rewarded = true)
    }

    fun loadAd() {
        // Each call makes a new loader, and each result overwrites any earlier ad or error.
        NativeAdLoader(popUnitId).loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                this@PedometerViewModel.nativeAd.value = nativeAd
            }

            override fun onLoadError(error: AdError) {
                nativeAdError.value = error
            }
        })
    }

    fun trackEvent(type: EventType, name: EventName, popEventSession: PopEventSession?) {
        // A null session sends null attributes.
        popEventTracker.trackEvent(type, name, popEventSession?.toAttributes())
    }

    fun navigateToTutorial(context: Context, tutorialUrl: String, popEventSession: PopEventSession?) {
        trackEvent(EventType.PEDOMETER_CLICK, EventName.TUTORIAL, popEventSession)
        // The click is tracked before the launch, so it is recorded even if startActivity throws.
        PopNavigator().launchUri(context, Uri.parse(tutorialUrl), popUnitId, popEventSession)
    }

    override fun onCleared() {
        // Ends the bus subscription so the bus stops delivering counts to this ViewModel.
        stepEvents.dispose()
    }

    private companion object {
        const val TAG = "PedometerViewModel"
    }
}
