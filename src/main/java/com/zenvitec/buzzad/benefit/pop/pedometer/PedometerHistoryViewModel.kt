/*
 * Supplies the pedometer history screen with observable values: today's step count, 7-day and
 * 30-day daily step lists with their totals, and an optional native ad. On creation it seeds the
 * count from BuzzAdPopPedometer, subscribes to PedometerStepEvent on RxBus for live updates, and
 * requests 30 days of history. mapStepsByDay reduces the history records to a day-of-year map.
 * publishChartData expands that map into ordered daily lists ending today. The RxBus subscription
 * is disposed in onCleared, and loadAd does nothing when no ad unit is configured.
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
import com.zenvitec.pedometer.BuzzPedometer
import com.zenvitec.pedometer.model.StepHistory
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class PedometerHistoryViewModel @Inject constructor(
        pedometerConfig: PedometerConfig,
        private val popEventTracker: PopEventTracker,
        @PopUnitId private val popUnitId: String
) : ViewModel() {
    val TAG = "PedometerViewModel"
    val step = MutableLiveData<Long>()

    /**
     * publishChartData sets these four together; each history list runs from oldest to newest,
     * with today last.
     */
    val stepHistoryWeek = SingleLiveEvent<ArrayList<Long>>()
    val stepHistoryMonth = SingleLiveEvent<ArrayList<Long>>()
    val stepCountWeek = SingleLiveEvent<Long>()
    val stepCountMonth = SingleLiveEvent<Long>()
    val nativeAd: MutableLiveData<NativeAd> = MutableLiveData()
    val nativeAdError: MutableLiveData<AdError> = MutableLiveData()

    /**
     * Holds the RxBus subscriptions so onCleared can dispose them.
     */
    private val disposables = ArrayList<Disposable>()
    private var nativeAdLoader: NativeAdLoader? = null
    lateinit var pedometerStateUseCase: PedometerStateUseCase

    /**
     * Day counts for the long and short windows; publishChartData expects week not to exceed
     * month.
     */
    val month = 30
    val week = 7

    init {
        // A loader is created only for a non-blank unit id; otherwise nativeAdLoader stays null
        // and loadAd does nothing.
        if (!pedometerConfig.pedometerHistoryUnitId.isNullOrBlank()) {
            nativeAdLoader = NativeAdLoader(pedometerConfig.pedometerHistoryUnitId)
        }
        // This value is set before the fragment observes, so the fragment's step observer receives
        // it on first activation and requests history once more.
        step.value = BuzzAdPopPedometer.getStepCount()
        registerStepEvents()
        getStepHistory()
    }

    /**
     * Keys are day-of-year numbers, so two records on the same day keep only the later one.
     * Records whose date fails to parse are logged and skipped.
     */
    private fun mapStepsByDay(steps: List<StepHistory>): java.util.HashMap<Int, Long> {
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val hm = HashMap<Int, Long>()
        steps.forEach {
            val date = it.date
            try {
                df.parse(date)?.let { parsedDate ->
                    Calendar.getInstance().run {
                        time = parsedDate
                        // For example, a record that parses to the 100th day of its year is stored
                        // under key 100.
                        hm[get(Calendar.DAY_OF_YEAR)] = it.step
                    }
                }
            } catch (e: Exception) {
                BuzzLog.w(TAG, "Fail to parse StepHistory date format")
            }
        }
        return hm
    }

    private fun registerStepEvents() {
        disposables.add(
                RxBus.register(PedometerStepEvent::class.java)
                        .subscribe(::onStepEvent, ::onStepEventError)
        )
    }

    private fun onStepEvent(event: PedometerStepEvent) {
        BuzzLog.d(TAG, "registerRxBus onStep ${event.count}")
        step.value = event.count
    }

    private fun publishChartData(hm: HashMap<Int, Long>) {
        val calendar = Calendar.getInstance()
        var cur: Long?
        var monthsSteps = 0L
        var weeksSteps = 0L
        val last7DaysSteps = ArrayList<Long>()
        val last30DaysSteps = ArrayList<Long>()

        // 開始日付を算出
        calendar.add(Calendar.DAY_OF_YEAR, -(month - 1))
        // 30日間、本日までループする
        for (i in 1..month) {
            val date = calendar[Calendar.DAY_OF_YEAR]
            // Days missing from the map count as zero, so the lists always hold exactly month and
            // week entries.
            if (hm.containsKey(date)) {
                cur = hm[date] ?: 0L
                monthsSteps += cur
                last30DaysSteps.add(cur)
                // Only the last week iterations, i from 24 to 30, fall inside the 7-day window.
                if (i > month - week) {
                    weeksSteps += cur
                    last7DaysSteps.add(cur)
                }
            } else {
                last30DaysSteps.add(0)
                if (i > month - week) {
                    last7DaysSteps.add(0)
                }
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        stepHistoryMonth.value = last30DaysSteps
        stepHistoryWeek.value = last7DaysSteps
        stepCountWeek.value = weeksSteps
        stepCountMonth.value = monthsSteps
    }

    private fun disposeSubscriptions() {
        disposables.forEach {
            if (!it.isDisposed) it.dispose()
        }
    }

    private fun onStepEventError(e: Throwable) {
        BuzzLog.e(TAG, e)
    }

    fun getStepHistory() {
        // Asks for month days of history; the charts update only when onLoad delivers the records.
        BuzzAdPopPedometer.getStepHistory(month, object : BuzzPedometer.OnStepHistoryListener {
            override fun onLoad(stepHistory: MutableList<StepHistory>) {
                publishChartData(mapStepsByDay(stepHistory))
            }
        })
    }

    fun navigateToTutorial(context: Context, tutorialUrl: String, popEventSession: PopEventSession?) {
        popEventTracker.trackEvent(EventType.PEDOMETER_CLICK, EventName.TUTORIAL)
        // The click is tracked before the tutorial URI is launched with this unit id and the
        // caller's session.
        PopNavigator().launchUri(context, Uri.parse(tutorialUrl), popUnitId, popEventSession)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops RxBus step events once the view model is discarded.
        disposeSubscriptions()
    }

    fun trackEvent(type: EventType, name: EventName) {
        // Delegates with null attributes.
        trackEvent(type, name, null)
    }

    fun trackEvent(type: EventType, name: EventName, attributes: Map<String, Any?>?) {
        popEventTracker.trackEvent(type, name, attributes)
    }

    fun loadAd() {
        nativeAdLoader?.loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onLoadError(error: AdError) {
                // The fragment hides the ad container on this error; a success sets nativeAd
                // instead, which the fragment shows.
                nativeAdError.value = error
                BuzzLog.e(TAG, "Fail to load pedometer ad: ${error.localizedMessage}")
            }

            override fun onAdLoaded(nativeAd: NativeAd) {
                this@PedometerHistoryViewModel.nativeAd.value = nativeAd
            }
        })
    }
}
