/*
 * Backs the lottery screen by holding the current ticket, the last drawn number and a native ad in
 * LiveData for the UI to observe. fetchLotteryTicket must succeed first, because draw reads the
 * ticket from potto and does nothing without it. Each draw posts the updated ticket and its newest
 * number, and failures go to error LiveData rather than to the subscriber. Draw subscriptions are
 * kept in a CompositeDisposable that is cleared in onCleared.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator
import com.zenvitec.buzzad.benefit.pop.potto.customization.PottoPlaceHolder
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoAdLoader
import com.zenvitec.buzzad.benefit.pop.potto.model.Potto
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lottery.LotteryUseCase
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.concurrent.TimeUnit

internal class PottoViewModel(
    private val pottoConfig: PottoConfig,
    private val lotteryUseCase: LotteryUseCase,
    private var pottoStateUseCase: PottoStateUseCase,
    private val pottoMapper: PottoMapper,
    @PottoAdLoader private val adsLoader: NativeAdLoader,
    @PopUnitId private val popUnitId: String
) : ViewModel() {
    private val tag: String = "PottoViewModel"
    private val disposables = CompositeDisposable()

    /**
     * Observed by the UI, and each operation has its own error channel so that a failed ad load,
     * fetch or draw can be shown separately.
     */
    val nativeAd = MutableLiveData<NativeAd>()
    val potto = MutableLiveData<Potto>()
    /**
     * Private, and handed out only through getDrawnNumber.
     */
    private val drawnNumber = MutableLiveData<Int>()

    val nativeAdError = MutableLiveData<AdError>()
    val pottoError = MutableLiveData<Throwable>()
    val drawPottoError = MutableLiveData<Throwable>()

    val drawOneMoreDescriptionResId : Int
        get() = pottoConfig.drawOneMoreDescriptionResId

    val noticeDescriptionResId : Int
        get() = pottoConfig.noticeDescriptionResId

    val placeHolderClass: Class<out PottoPlaceHolder>
        get() = pottoConfig.placeHolderClass

    val titleResId: Int
        get() = pottoConfig.titleResId

    /**
     * delay is in milliseconds and holds back the draw result. With no ticket loaded yet,
     * potto.value is null and the call does nothing.
     */
    fun draw(delay: Long = 0) {
        potto.value?.let { potto ->
            if (!potto.drawable) {
                BuzzLog.d(tag, "Fail to draw lottery: All drawable numbers are drawn")
                return
            }

            // onErrorReturnItem swaps a failure for the ticket held before the draw, so the
            // subscriber only ever sees success. The failure has already been reported through
            // doOnError.
            lotteryUseCase.draw(potto.lotteryId)
                .delay(delay, TimeUnit.MILLISECONDS)
                .map(pottoMapper::transform)
                .doOnSuccess { drawnPotto ->
                    this.potto.postValue(drawnPotto)
                    // The newest draw is taken as the last item that has a number; for items
                    // numbered 3, 7 and null this posts 7. If no item has a number, last throws
                    // inside doOnSuccess, and RxJava turns that into an error that reaches
                    // doOnError.
                    drawnNumber.postValue(
                        drawnPotto.items
                            .last { it.number != null }
                            .number
                    )
                }
                .doOnError {
                    // postValue rather than setValue, because Single.delay emits on RxJava's
                    // computation scheduler, not the main thread.
                    drawPottoError.postValue(it)
                    BuzzLog.e(tag, "Fail to draw lottery: ${it.localizedMessage}")
                }
                .onErrorReturnItem(potto)
                .subscribe({}, { BuzzLog.e(tag, it) })
                .let { disposables.add(it) }
        }
    }

    /**
     * On success the ticket is stored and its count of drawn numbers is persisted. On failure
     * pottoError is set and the stream falls back to Potto.empty(), which is not stored because
     * doOnSuccess sits upstream of the fallback.
     */
    fun fetchLotteryTicket() {
        lotteryUseCase.getLottery()
            .map(pottoMapper::transform)
            .doOnSuccess {
                this.potto.value = it
                pottoStateUseCase.savePottoDrawCount(it.drawnNumberSize())
            }
            .doOnError {
                pottoError.value = it
                BuzzLog.e(tag, "Fail to fetch lottery: ${it.localizedMessage}")
            }
            .onErrorResumeNext { Single.just(Potto.empty()) }
            .subscribe({}, { BuzzLog.e(tag, it) })
    }

    // Handed out only while no drawn number has been set yet.
    fun getDrawnNumber(): MutableLiveData<Int>? {
        // After the first drawn number has been delivered this returns null.
        return if (drawnNumber.value == null) drawnNumber else null
    }

    fun savePottoOpen() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, and WEEK_OF_YEAR depends on the default locale's
        // week rules; each is read from its own Calendar instance.
        val week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val weekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        pottoStateUseCase.savePottoOpen(week, weekOfYear)
    }

    fun load() {
        // Load results reach the UI only through nativeAd or nativeAdError.
        adsLoader.loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onLoadError(error: AdError) {
                nativeAdError.setValue(error)
                BuzzLog.e(tag, "Fail to load potto ad: ${error.localizedMessage}")
            }

            override fun onAdLoaded(nativeAd: NativeAd) {
                this@PottoViewModel.nativeAd.setValue(nativeAd)
            }
        })
    }

    fun navigateToTutorial(context: Context, popEventSession: PopEventSession?) {
        // tutorialUrl is parsed on each call and opened under the pop unit id.
        PopNavigator().launchUri(context, Uri.parse(pottoConfig.tutorialUrl), popUnitId, popEventSession)
    }

    override fun onCleared() {
        // Disposes any pending draw so that it stops posting to this ViewModel's LiveData.
        disposables.clear()
        super.onCleared()
    }
}
