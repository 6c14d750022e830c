/*
 * Manages the app's AdMob ads from one shared object: app open ads through the nested
 * AppOpenManager, plus interstitial, native, rewarded and rewarded interstitial ads, and the EU
 * consent flow. Every load builds its request with getAdRequest, which reads consent flags from
 * default shared preferences that showEuConsent writes. initialize keeps a counter of days the app
 * was opened, and isLimited checks it so app open, interstitial and native ads are held back
 * during early use. A stored timestamp checked by isAdBlocked suppresses those same three formats
 * until it passes. initialize creates the app open manager and hooks it into the process and
 * activity lifecycles, while the other ad methods are called directly by callers.
 */
package com.bn.sketch

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.bn.sketch.pedometer.R
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.android.gms.tasks.OnSuccessListener
import java.net.URL
import java.util.Calendar
import java.util.Date

/**
 * The lint check is suppressed because this object keeps Activity references in fields:
 * consentFormActivity here, and currentActivity inside the AppOpenManager held by appOpenManager.
 */
@SuppressLint("StaticFieldLeak")
object AdmobUtil {
    /**
     * Default-preferences key holding true when the last consent status was anything other than
     * PERSONALIZED; getAdRequest treats a missing value as true.
     */
    private val euConsentKey = "preference.eu.consent"
    /**
     * Remaining rewarded ad loads for the current day; reset to 100 when a new day starts and
     * decremented on each successful load in loadRewardedAd.
     */
    private val rewardedCountKey = "preference.rewarded.count"
    /**
     * Time of the last day-counter bump in initialize, in epoch milliseconds, or -1 when never
     * set. Unlike the other keys, it is visible outside this object.
     */
    val firstDateKey = "preference.first.date"

    /**
     * Count of separate days the app was initialized; initialize stops increasing it once it
     * reaches 365, and isLimited compares it against per-format thresholds.
     */
    private val openingAdShowKey = "preference.openingad.show"

    /**
     * Start of the current rewarded ad day, taken from local midnight, in epoch milliseconds.
     */
    private val REWARDED_DATE_KEY = "preference.rewarded.date"

    /**
     * Holds at most one loaded interstitial. It is set by the load callback, cleared on load
     * failure and cleared once the ad is shown, so each show needs a fresh loadInterstitialAd.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Epoch milliseconds when the last interstitial load was requested, or -1 before any request;
     * showInterstitialAd measures its wait from this.
     */
    private var lastInterstitialLoadTime: Long = -1L

    /**
     * Created only by initialize; while it is null, no app open ads are handled.
     */
    private var appOpenManager: AppOpenManager? = null

    /**
     * Cached consent form, reused by showEuConsent while the calling activity stays the same.
     */
    private var consentForm: ConsentForm? = null
    /**
     * Activity the cached consent form was built for, compared by identity to decide whether to
     * rebuild the form.
     */
    private var consentFormActivity: Activity? = null

    /**
     * Loads and shows app open ads when the process comes to the foreground. It listens to the
     * process lifecycle for onStart and to activity callbacks to learn which activity to show on.
     * onStart calls showAdIfAvailable, which either shows a cached ad or calls fetchAd. The load
     * callback stores the ad and its load time, and dismissing a shown ad fetches the next one.
     * isLoadingAd and isShowingAd keep loads and shows from overlapping.
     */
    class AppOpenManager(mApplication: MainApplication)
        : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

        /**
         * True from the start of a load request until either load callback runs; fetchAd refuses
         * to start another load while it is set.
         */
        private var isLoadingAd = false
        /**
         * True while an app open ad is on screen or about to be; it blocks new shows and stops
         * currentActivity from changing.
         */
        private var isShowingAd = false
        private val application: MainApplication

        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.  */
        private var loadTime: Long = 0
        /**
         * The cached ad; null before the first load finishes and after dismissal.
         */
        private var appOpenAd: AppOpenAd? = null
        /**
         * Last activity started outside ad display. show() is given it with !!, so a null here
         * throws, and the catch in showAdIfAvailable handles it.
         */
        private var currentActivity: Activity? = null
        /**
         * Shared by every fetchAd call, so all loads report into the same fields.
         */
        private val loadCallback: AppOpenAd.AppOpenAdLoadCallback


        init {
            this.application = mApplication
            loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    try {
                        // Storing the load time here lets wasLoadedRecently judge the ad's age.
                        appOpenAd = ad
                        isLoadingAd = false
                        loadTime = Date().time
                    } catch (e: Exception) {
                        // Catch the exception.
                        AppLogger.e("$this:onAdLoaded:${e.message}")
                    }
                }

                // Clearing the flag lets the next onStart try again; any previously cached ad is
                // left as it is.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                    AppLogger.e("$this:onAdFailedToLoad:$loadAdError")
                }
            }
        }

        /** LifecycleObserver method that shows the app open ad when the app moves to foreground.  */
        override fun onStart(owner: LifecycleOwner) {
            // Runs on the process-wide start, not on each activity start, because initialize adds
            // this observer to ProcessLifecycleOwner.
            showAdIfAvailable()
        }

        /** Request an ad.  */
        private fun fetchAd() {
            // A stored but stale ad, for example one loaded 2 minutes or 5 hours ago, counts as
            // unavailable, so a new load starts and later replaces it.
            try {
                // An ad is already loading or an unused ad is available, no need to fetch another.
                if (isLoadingAd || isAdAvailable()) {
                    return
                }
                isLoadingAd = true
                val request = getAdRequest(application.applicationContext)
                // The ad is requested in portrait orientation with the unit id from the string
                // resource, and the result comes back through loadCallback.
                AppOpenAd.load(
                    application.applicationContext,
                    getAppOpenUnitId(application.getString(R.string.opening_ad_unit)),
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback
                )
            } catch (e: Exception) {
                // Catch the exception.
                AppLogger.e("$this:FetchAd:${e.message}")
            }
        }

        /** Checks if the ad was loaded more than 5 minutes but less than n hours ago.  */
        private fun wasLoadedRecently(numHours: Long): Boolean {
            try {
                // Age of the cached ad in milliseconds; while loadTime is still 0, this is the
                // whole epoch time and falls outside the window.
                val dateDifference = Date().time - loadTime
                val numMilliSecondsPerHour: Long = 3600000
                // 300000 ms is 5 minutes. With numHours 4, the upper bound is 14,400,000 ms. An ad
                // loaded 2 minutes ago or 4.5 hours ago yields false, while one loaded 1 hour ago
                // yields true.
                if (dateDifference > 300000 && dateDifference < numMilliSecondsPerHour * numHours) {
                    return true
                }
            } catch (e: Exception) {
                // Catch the exception.
                AppLogger.e("$this:WasLoadTimeLessThanNHoursAgo:${e.message}")
            }

            return false
        }

        /** Check if ad exists and can be shown.  */
        private fun isAdAvailable(): Boolean {
            // Both a stored ad and an age inside the 5 minute to 4 hour window are required.
            return appOpenAd != null && wasLoadedRecently(4)
        }

        /** Shows the ad if one isn't already showing.  */
        private fun showAdIfAvailable() {
            try {
                // An active no-ad period stops the ad. isLimited with limit 4 also holds it back
                // until 14 open days are counted or 14 days pass since the last counter bump.
                if(isAdBlocked(application)||isLimited(application, 4)) {
                    return
                }
                // Only show ad if there is not already an app open ad currently showing
                // and an ad is available.
                if (!isShowingAd) {
                    if (isAdAvailable()) {
                        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null
                                isShowingAd = false
                                // Loading the next ad right after dismissal keeps one ready for a
                                // later foreground.
                                fetchAd()
                            }

                            override fun onAdShowedFullScreenContent() {
                                isShowingAd = true
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                isShowingAd = false
                                AppLogger.e("$this:onAdFailedToShowFullScreenContent:$adError")
                            }
                        }
                        // Set before show() so a second onStart during the show cannot start
                        // another one. It is cleared on dismissal or when the show fails.
                        isShowingAd = true
                        appOpenAd?.show(currentActivity!!)
                    } else {
                        // With no usable ad, a load starts here so that a later onStart can show
                        // the result.
                        fetchAd()
                    }
                }
            } catch (e: Exception) {
                // Resetting here keeps a failed show, such as one with no recorded activity, from
                // blocking every later show.
                isShowingAd = false
                // Catch the exception.
                AppLogger.e("$this:ShowAdIfAvailable:${e.message}")
            }
        }

        /** ActivityLifecycleCallback methods.  */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            // While an ad is showing, activities that start are not recorded, so the activity the
            // show began from stays in currentActivity.
            if (!isShowingAd) {
                currentActivity = activity
            }
        }

        /**
         * The remaining activity callbacks are required by the interface but need no action here.
         */
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Returns the id unchanged; each ad format resolves its unit id through one getter of this
     * shape.
     */
    private fun getInterstitialUnitId(id: String): String {
        return id
    }

    fun getRewardedUnitId(id: String): String {
        return id
    }

    fun getRewardedInterstitialUnitId(id: String): String {
        return id
    }

    private fun getNativeUnitId(id: String): String {
        return id
    }

    fun getAppOpenUnitId(id: String): String {
        return id
    }

    /**
     * Builds the request shared by every ad load here. The npa extra with value 1 asks AdMob for
     * non-personalized ads. It is added when both preference.eu and the consent key are true.
     * Because both default to true, a fresh install, or one where showEuConsent has never stored a
     * status, gets non-personalized requests. A null context throws at the !! and is caught, and
     * the plain request without extras is returned.
     */
    fun getAdRequest(context: Context?): AdRequest {
        val builder = AdRequest.Builder()
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
            if (preferences.getBoolean("preference.eu",true)
                &&preferences.getBoolean(euConsentKey,true)) {
                val extrasBundle = Bundle()
                extrasBundle.putString("npa","1")
                builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extrasBundle)
            }
        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("GetAdRequest:${e.message}")
        }

        return builder.build()
    }

    /**
     * Sets up app open ads and the daily open counter. The manager is registered for activity
     * callbacks first, so it can track the current activity, and it is added as a process
     * lifecycle observer last. If an exception occurs earlier, the observer is never added. The
     * counter update runs in the MobileAds completion callback, once the SDK reports that it is
     * ready.
     */
    fun initialize(application: MainApplication) {
        try {
            appOpenManager = AppOpenManager(application)
            application.registerActivityLifecycleCallbacks(appOpenManager!!)
            MobileAds.initialize(application, object : OnInitializationCompleteListener {
                override fun onInitializationComplete(initializationStatus: InitializationStatus) {
                    try {
                        val preferences =
                            PreferenceManager.getDefaultSharedPreferences(application)
                        val show = preferences.getInt(openingAdShowKey, 0)
                        val firstDate = preferences.getLong(firstDateKey, -1)
                        // First run: the count becomes 1 and now is stored as the reference time.
                        if(firstDate<0){
                            preferences.edit()
                                .putInt(openingAdShowKey,show+1)
                                .putLong(firstDateKey, System.currentTimeMillis())
                                .apply()
                        }else if(show<365) {
                            // Whole days since the reference time, found by integer division of
                            // milliseconds by 86,400,000. For example, 30 hours gives 1, so the
                            // count rises and the reference moves to now, while 20 hours gives 0
                            // and nothing changes. The count therefore rises at most once per 24
                            // hours and stops once it reaches 365.
                            if((System.currentTimeMillis() - firstDate) / (24 * 60 * 60 * 1000) >0){
                                preferences.edit()
                                    .putInt(openingAdShowKey,show+1)
                                    .putLong(firstDateKey, System.currentTimeMillis())
                                    .apply()
                            }
                        }

                    } catch (e: Exception) {
                        // Catch the exception.
                        AppLogger.e("$this:onInitializationComplete:${e.message}")
                    }
                }
            })
            ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenManager!!)
        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("$this:Initialize:${e.message}")
        }
    }

    /**
     * Returns true while a format should still be held back. day is whole days since the last
     * counter bump, or -1 when none is stored, and shown is the open-day count. Each limit sets
     * one threshold: 1 uses 7, 2 and 4 use 14, and 3 uses 28. The result is true only while both
     * day and shown stay below the threshold. For example, with limit 2, shown 5 and day 0 gives
     * true, while shown 14 gives false. An unknown limit, or a preference read that throws, yields
     * false, so ads are allowed.
     */
    private fun isLimited(context: Context, limit: Int): Boolean {
        var firstDate = -1L
        var day: Long = -1
        var shown = 0
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            firstDate = preferences.getLong(firstDateKey, -1)
            if(firstDate>=0) {
                day = (System.currentTimeMillis() - firstDate) / (24 * 60 * 60 * 1000)
            }
            shown = preferences.getInt(openingAdShowKey, 0)
        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("LimitAd:${e.message}")
            return false
        }

        when (limit) {
            1 -> {
                return !(day >= 7 || shown >= 7)
            }
            2 -> {
                return !(day >= 14|| shown >= 14)
            }
            3 -> {
                return !(day >= 28 || shown >= 28)
            }
            4 -> {
                return !(day >= 14|| shown >= 14)
            }
        }

        return false
    }

    /**
     * preference.no.ad holds an epoch millisecond time, and ads are blocked only while the current
     * time is before it. The default of -1, any past time and a read failure all yield false.
     */
    fun isAdBlocked(context: Context): Boolean {
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val noAd = preferences.getLong("preference.no.ad",-1)
            if (noAd > Calendar.getInstance().timeInMillis) {
                return true
            }
        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("BlockAd:${e.message}")
        }

        return false
    }

    /**
     * Loads a rewarded ad under a daily cap. The cap counter restarts at 100 when no day is
     * stored, or when at least 24 hours have passed since the stored midnight, so the reset comes
     * on the next calendar day. Each successful load writes the count read at call time minus one,
     * and onLoaded then receives the ad. When the count is 0, no load is made and onLimited gets
     * true. A failed load only logs; it calls neither listener and leaves the count unchanged.
     * isAdBlocked is not consulted here.
     */
    fun loadRewardedAd(
        context: Context,
        id: String,
        onLoaded: OnSuccessListener<RewardedAd>,
        onLimited: OnSuccessListener<Boolean>) {
        try {
            var firstDate = -1L
            var shown = 0
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            firstDate = preferences.getLong(REWARDED_DATE_KEY, -1)
            var day: Long = -1
            if(firstDate>=0) {
                day = (System.currentTimeMillis() - firstDate) / (24 * 60 * 60 * 1000)
            }

            // A new day resets the daily count of rewarded ads.
            if (firstDate < 0 || day >= 1) {
                shown = 100
                // The stored day start is today with hour, minute and second set to zero, so day
                // is counted from local midnight rather than from this call.
                firstDate = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                }.timeInMillis
                preferences.edit()
                    .putLong(REWARDED_DATE_KEY, firstDate)
                    .putInt(rewardedCountKey, shown)
                    .apply()
            }else{
                shown = preferences.getInt(rewardedCountKey, 0)
            }
            // For example, a stored count of 3 leads to a load, and success stores 2; a stored
            // count of 0 goes to onLimited.
            if(shown>0) {
                RewardedAd.load(
                    context,
                    getRewardedUnitId(id),
                    getAdRequest(context),
                    object : RewardedAdLoadCallback() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            AppLogger.e("$this:onAdFailedToLoad:$loadAdError")
                        }

                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            preferences.edit().putInt(rewardedCountKey, shown-1).apply()
                            onLoaded.onSuccess(rewardedAd)
                        }
                    })
            }else{
                onLimited.onSuccess(true)
            }

        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("$this:LoadRewardedAd:${e.message}")
        }
    }

    /**
     * Loads one interstitial into the shared field. It does nothing while a no-ad period is
     * active, or while isLimited with limit 3 holds ads back until 28 open days or 28 days since
     * the last counter bump. A newer load replaces whatever ad the field holds when its callback
     * arrives.
     */
    fun loadInterstitialAd(context: Context, id: String) {
        try {
            if(isAdBlocked(context)||isLimited(context, 3)) {
                return
            }

            // Recorded when the request starts, not when it completes, and kept even when the load
            // fails.
            lastInterstitialLoadTime = System.currentTimeMillis()
            InterstitialAd.load(
                context,
                getInterstitialUnitId(id),
                getAdRequest(context),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(loadedAd: InterstitialAd) {
                        interstitialAd = loadedAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // A failed load also discards any ad still held, so showInterstitialAd
                        // then reports false.
                        interstitialAd = null
                        AppLogger.e("$this:onAdFailedToLoad:$loadAdError")
                    }
                })
        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("LoadInterstitialAd:${e.message}")
        }
    }

    /**
     * Shows the loaded interstitial and reports through success. It reports false when blocked,
     * when nothing is ready, when called too soon, on a show error and on an exception, and true
     * on dismissal. Passing show as true skips the wait after loading. No replacement is loaded
     * here; callers need loadInterstitialAd again.
     */
    fun showInterstitialAd(activity: Activity, id: String, show: Boolean,
                           success: OnSuccessListener<Boolean>?) {
        try {
            if(isAdBlocked(activity)) {
                success?.onSuccess(false)
                return
            }

            // Seconds since the last load, minus a 10 second grace period.
            var span: Long = -1
            if (lastInterstitialLoadTime > -1) {
                span = (System.currentTimeMillis() - lastInterstitialLoadTime) / 1000 - 10
            }
            // For example, a load requested 25 seconds ago gives span 15, so the ad shows, while 7
            // seconds gives -3, so only show set to true lets it through. With no load ever
            // requested, span stays -1. A null ad is never shown, whatever show is.
            if ((show || 0 <= span) && (interstitialAd != null)) {
                interstitialAd?.setFullScreenContentCallback(object :
                    FullScreenContentCallback() {
                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        AppLogger.e("$this:onAdFailedToShowFullScreenContent:$p0")
                        success?.onSuccess(false)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        success?.onSuccess(true)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad appears, so the same ad cannot be shown twice.
                        interstitialAd = null
                    }
                })
                interstitialAd?.show(activity)
            } else {
                success?.onSuccess(false)
            }
        } catch (e: Exception) {
            success?.onSuccess(false)
            // Catch the exception.
            AppLogger.e("ShowInterstitialAd:${e.message}")
        }
    }

    /**
     * Fills tv with a native ad once. The template stays hidden until the ad arrives and remains
     * hidden on failure. A template that already holds an ad is left untouched, so calling again
     * does nothing. An active no-ad period, or isLimited with limit 2 and its threshold of 14,
     * hides the template without loading.
     */
    fun loadNativeAd(context: Context, id: String, tv: TemplateView) {
        try {
            if(isAdBlocked(context)||isLimited(context, 2)) {
                tv.visibility = View.GONE
                return
            }

            if (tv.getNativeAd() == null) {
                tv.visibility = View.GONE
                val builder = AdLoader.Builder(context, getNativeUnitId(id))
                    .forNativeAd(
                            object :NativeAd.OnNativeAdLoadedListener{
                                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                                    try {
                                        // Both this listener and onAdLoaded below make the
                                        // template visible, so either one alone is enough.
                                        tv.visibility = View.VISIBLE
                                        tv.setNativeAd(nativeAd)
                                    } catch (e: Exception) {
                                        // Catch the exception.
                                        AppLogger.e("$this:onNativeAdLoaded:${e.message}")
                                    }

                                }
                            })
                    .withAdListener(
                        object : AdListener() {
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                try {
                                    tv.visibility = View.GONE
                                } catch (e: Exception) {
                                    // Catch the exception.
                                    AppLogger.e("$this:onAdFailedToLoad:${e.message}")
                                }

                                AppLogger.e("$this:onAdFailedToLoad:$adError")
                            }

                            override fun onAdLoaded() {
                                try {
                                    tv.visibility = View.VISIBLE
                                } catch (e: Exception) {
                                    // Catch the exception.
                                    AppLogger.e("$this:onAdLoaded:${e.message}")
                                }

                            }
                        })
                    .build()
                builder.loadAd(getAdRequest(context))
            }
        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("SetNativeAd:${e.message}")
        }
    }

    /**
     * Works like loadNativeAd but keeps an optional placeholder visible while the ad loads. Here
     * tv is also shown during loading. On failure both views are hidden; on success only the
     * placeholder is. When tv already holds an ad, only the placeholder is hidden and no request
     * is made.
     */
    fun loadNativeAdWithPlaceholder(context: Context, id: String, tv: TemplateView,
                                    invisibleView: View?) {
        try {
            if(isAdBlocked(context)||isLimited(context, 2)) {
                invisibleView?.visibility = View.GONE
                tv.visibility = View.GONE
                return
            }

            if (tv.getNativeAd() == null) {
                invisibleView?.visibility = View.VISIBLE
                tv.visibility = View.VISIBLE
                val builder = AdLoader.Builder(context, getNativeUnitId(id))
                    .forNativeAd(
                            object :NativeAd.OnNativeAdLoadedListener{
                                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                                    try {
                                        tv.setNativeAd(nativeAd)
                                    } catch (e: Exception) {
                                        // Catch the exception.
                                        AppLogger.e("$this:onNativeAdLoaded:${e.message}")
                                    }

                                }
                            })
                    .withAdListener(
                        object : AdListener() {
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                try {
                                    invisibleView?.visibility = View.GONE
                                    tv.visibility = View.GONE
                                } catch (e: Exception) {
                                    // Catch the exception.
                                    AppLogger.e("$this:onAdFailedToLoad:${e.message}")
                                }

                                AppLogger.e("$this:onAdFailedToLoad:$adError")
                            }

                            // The placeholder is hidden and the template shown once the ad loads,
                            // even if placing it in onNativeAdLoaded threw and was logged.
                            override fun onAdLoaded() {
                                try {
                                    invisibleView?.visibility = View.GONE
                                    tv.visibility = View.VISIBLE
                                } catch (e: Exception) {
                                    // Catch the exception.
                                    AppLogger.e("$this:onAdLoaded:${e.message}")
                                }

                            }
                        })
                    .build()
                builder.loadAd(getAdRequest(context))
            }else{
                invisibleView?.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("SetNativeAd:${e.message}")
        }
    }

    /**
     * Requests the consent status and stores it for getAdRequest: PERSONALIZED writes false to the
     * consent key, and every other status writes true. When h() is true, preference.eu is stored
     * as true, and for an UNKNOWN status or when force is set, the consent form is built or
     * reused. Otherwise preference.eu is stored as false, which drops the npa extra from later
     * requests. A failed update writes nothing, so earlier stored values stay in effect.
     */
    fun showEuConsent(activity: Activity, force: Boolean) {
        try {
            val consentInformation = ConsentInformation.getInstance(activity)
            val publisherIds = arrayOf("pub-0000000000000000")
            consentInformation.requestConsentInfoUpdate(
                publisherIds,
                object : ConsentInfoUpdateListener {
                    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                        try {
                            val preferences =
                                PreferenceManager.getDefaultSharedPreferences(activity)
                            if (ConsentStatus.PERSONALIZED   == consentStatus) {
                                preferences.edit().putBoolean(euConsentKey, false).apply()
                            } else {
                                preferences.edit().putBoolean(euConsentKey, true).apply()
                            }
                            if (consentInformation.h()) {
                                // force enters the form block even when a status other than
                                // UNKNOWN is already known.
                                if (ConsentStatus.UNKNOWN == consentStatus || force) {

                                    // The form is built once per activity and kept in the object
                                    // field. Later calls from the same activity reuse it.
                                    if (consentForm == null || consentFormActivity !== activity) {
                                        consentFormActivity = activity
                                        val urlPrivacy = URL(
                                            "https://app.example/index.php/Privacy_policy/android"
                                        )
                                        val b =
                                            ConsentForm.Builder(activity, urlPrivacy)
                                        // On close, the listener maps the status the same way as
                                        // the update above, so a choice made in the form replaces
                                        // the stored flag for later requests.
                                        consentForm = b.withListener(object : ConsentFormListener() {

                                            // userPrefersAdFree is accepted but does not affect
                                            // what is stored.
                                            fun savePersonalizedConsent(status: ConsentStatus, userPrefersAdFree: Boolean){
                                                if (ConsentStatus.PERSONALIZED  == status) {
                                                    preferences.edit().putBoolean(euConsentKey, false).apply()
                                                } else {
                                                    preferences.edit().putBoolean(euConsentKey, true).apply()
                                                }
                                            }

                                            override fun onConsentFormClosed(status: ConsentStatus, userPrefersAdFree: Boolean) {
                                                savePersonalizedConsent(status, userPrefersAdFree)
                                            }
                                            override fun c() {
                                                try {
                                                    if (consentForm != null) {
                                                        consentForm?.n()
                                                    }
                                                } catch (e: Exception) {
                                                    // Catch the exception.
                                                    AppLogger.e(
                                                        "$this:onConsentFormLoaded:${e.message}"
                                                    )
                                                }

                                            }

                                            override fun d() {

                                            }

                                            override fun onConsentFormError(errorDescription: String) {

                                            }
                                        })
                                            .j()
                                            .i()
                                            .g()
                                    }
                                    if (consentForm != null) {
                                        consentForm?.m()
                                    }
                                }
                                // A true value keeps getAdRequest adding the npa extra whenever
                                // the consent key is also true.
                                preferences.edit().putBoolean("preference.eu", true).apply()
                            } else {
                                preferences.edit().putBoolean("preference.eu", false).apply()
                            }


                        } catch (e: Exception) {
                            // Catch the exception.
                            AppLogger.e("$this:onConsentInfoUpdated:${e.message}")
                        }
                    }

                    override fun onFailedToUpdateConsentInfo(errorDescription: String) {

                    }
                })
        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("ShowEUConsent:${e.message}")
        }
    }

    /**
     * Hands load and show callbacks to RewardedInterstitialManager, along with a dialog title and
     * description. The activity must be an AppCompatActivity to supply its fragment manager; any
     * other type throws at the cast, which is caught and logged, and nothing is shown. The ad and
     * the earned flag are locals captured by both callbacks, so each call keeps its own ad and
     * reward state.
     */
    fun showRewardedInterstitialAd(activity: Activity, title: String, desc: String, success: OnSuccessListener<Boolean>?) {
        try {
            var rewardedAd: RewardedInterstitialAd? = null
            var earned = false
            val fm = (activity as AppCompatActivity).supportFragmentManager
            RewardedInterstitialManager.showDialog(
                fm, title, desc,
                object : RewardedInterstitialManager.RewardedInterstitialCallback {
                    override fun loadAd() {
                        RewardedInterstitialAd.load(activity,
                            getRewardedInterstitialUnitId(
                                activity.getString(R.string.rewarded_interstitial_ad_unit)
                            ),
                            getAdRequest(activity),
                            object : RewardedInterstitialAdLoadCallback() {
                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    rewardedAd = null
                                    // setAdLoaded reports the load result to the manager in both
                                    // callbacks.
                                    RewardedInterstitialManager.setAdLoaded(false)
                                    AppLogger.e("$this:onAdFailedToLoad:$loadAdError")
                                }

                                override fun onAdLoaded(p0: RewardedInterstitialAd) {
                                    rewardedAd = p0
                                    RewardedInterstitialManager.setAdLoaded(true)
                                }
                            })
                    }

                    override fun showAd() {
                        // When no ad has loaded, rewardedAd is null, and the safe calls make
                        // showAd do nothing.
                        rewardedAd?.fullScreenContentCallback = object :
                            FullScreenContentCallback() {
                            override fun onAdFailedToShowFullScreenContent(p0: AdError) {

                            }

                            override fun onAdDismissedFullScreenContent() {
                                try {
                                    // The reward counts only if onUserEarnedReward ran before
                                    // dismissal. With a success listener, the listener gets true;
                                    // without one, 1 point is added and a toast reports it.
                                    // Without the reward, nothing is reported.
                                    if (earned) {
                                        if (success != null) {
                                            success.onSuccess(true)
                                        } else {
                                            PointsManager.addPoints(
                                                activity,
                                                1
                                            )
                                            val message = activity.getString(
                                                R.string.toast_earn_point, 1
                                            )
                                            ToastHelper.show(
                                                activity,
                                                message, Toast.LENGTH_LONG
                                            )
                                        }
                                    }
                                    // Clearing the ad means a second showAd does nothing until
                                    // loadAd succeeds again.
                                    rewardedAd = null
                                } catch (e: Exception) {
                                    AppLogger.e("onUserEarnedReward:${e.message}")
                                }

                            }
                        }
                        rewardedAd?.show(activity, object : OnUserEarnedRewardListener {
                            override fun onUserEarnedReward(item: RewardItem) {
                                try {
                                    // This only marks the reward; the payout waits for dismissal
                                    // above.
                                    earned = true
                                } catch (e: Exception) {
                                    AppLogger.e("onUserEarnedReward:${e.message}")
                                }

                            }
                        })
                    }
                }
            )
        } catch (e: Exception) {
            // Catch the exception.
            AppLogger.e("ShowRewardedInterstitialAd:${e.message}")
        }
    }
}
