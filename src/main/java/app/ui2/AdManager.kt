/*
 * Loads and shows AdMob app-open, interstitial, rewarded, rewarded-interstitial and native ads,
 * and runs the User Messaging Platform consent flow. The app-open, interstitial and native paths
 * first check default SharedPreferences through isAdFree and isFrequencyCapped, and rewarded loads
 * use a daily quota. All five ad types build their request through buildAdRequest, whose null
 * result the callers turn into an exception that their own catch blocks log. State lives in the
 * singleton's fields and in preference counters that initialize updates at most once a day. The
 * consent callbacks write the preference.eu flag that buildAdRequest later reads.
 */
package app.ui2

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

import com.bn.sketch.R
import com.bn.sketch.TemplateView
import com.google.android.gms.ads.AdError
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
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import java.util.Calendar
import java.util.Date

/**
 * A Kotlin object, so every field below is process-wide and shared by all callers, and ad SDK
 * callbacks write these fields asynchronously.
 */
object AdManager {
    /**
     * Assigned in requestEuConsent and read by onConsentFormLoaded and onConsentFormDismissed;
     * reading an unassigned lateinit throws.
     */
    private lateinit var consentInformation: ConsentInformation
    private lateinit var consentForm: ConsentForm
    /**
     * Holds the single preloaded interstitial: set by loadInterstitialAd's callback, cleared when
     * a load fails and as soon as the ad is shown, so each loaded ad is shown at most once.
     */
    private var interstitialAd: InterstitialAd? = null
    private var appOpenManager: AppOpenAdManager? = null

    private val euConsentKey = "preference.eu.consent"
    /**
     * Stays -1 until a loadInterstitialAd call passes its checks, then holds that call's epoch ms
     * for the 10 second gap in showInterstitialAd.
     */
    private var lastInterstitialTime: Long = -1
    /**
     * Counter that initialize raises at most once per elapsed day and stops raising at 365;
     * isFrequencyCapped compares it with its thresholds.
     */
    private val openingAdShownKey = "preference.openingad.show"
    /**
     * Holds the time of the most recent counter increment, because initialize overwrites it each
     * time it raises the counter.
     */
    private val firstDateKey = "preference.first.date"
    /**
     * Start of the current rewarded day (local midnight) and the loads left in it; loadRewardedAd
     * resets both once a whole day has passed.
     */
    private val rewardedDateKey = "preference.rewarded.date"
    private val rewardedCountKey = "preference.rewarded.count"

    /**
     * Public accessor for the stamp key; initialize reads the key through it as well.
     */
    fun getFirstDateKey(): String {
        return firstDateKey
    }

    /**
     * Each resolve helper returns the given unit id unchanged, and every ad load in this object
     * passes its id through one of them.
     */
    private fun resolveInterstitialId(id: String): String {
        return id
    }
    private fun resolveNativeId(id: String): String {
        return id
    }
    fun resolveRewardedId(id: String): String {
        return id
    }
    fun resolveRewardedInterstitialId(id: String): String {
        return id
    }
    fun resolveAppOpenId(id: String): String {
        return id
    }
    /**
     * Returns true when ads of the given type should be held back. The stored stamp becomes whole
     * days elapsed (or -1 if absent), and the type picks a threshold: 1 gives 7, 2 and 4 give 14,
     * 3 gives 28. The result is true only if both the day count and the counter are below it. For
     * type 3, a 2-day-old stamp with counter 10 gives 2<28 and 10<28, so capped; counter 30 gives
     * not capped. Other type values and any exception give false.
     */
    private fun isFrequencyCapped(context: Context, type: Int): Boolean {
        var isCapped = false
        try {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            var firstDate: Long = -1
            var openingAdCount = 0
            firstDate = sp.getLong(firstDateKey, -1)
            // With no stamp the value stays -1, which is below every threshold, so only the
            // counter decides.
            if(firstDate<0){
                firstDate = -1
            }else{
                val currentDate = System.currentTimeMillis()
                // Integer division yields whole days, so a stamp 47 hours old gives 1.
                firstDate = (currentDate-firstDate)/(24*60*60*1000)
            }
            openingAdCount = sp?.getInt(openingAdShownKey, 0)!!
            when (type) {
                1 -> {
                    if(firstDate < 7 && openingAdCount < 7) isCapped = true
                }
                2 -> {
                    if(firstDate < 14 && openingAdCount < 14) isCapped = true
                }
                3 -> {
                    if(firstDate < 28 && openingAdCount < 28) isCapped = true
                }
                4 -> {
                    if(firstDate < 14 && openingAdCount < 14) isCapped = true
                }
            }
        }catch (ex:Exception){
            logError("LimitAd:"+ex.message)
        }
        return isCapped
    }
    /**
     * Ads are off while the stored preference.no.ad value, read as epoch ms, is later than now;
     * the -1 default or a read error leaves ads on.
     */
    fun isAdFree(context: Context): Boolean{
        var isUpgraded = false
        try{
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            val value = sp.getLong("preference.no.ad", -1)
            val currentDate = Calendar.getInstance().timeInMillis
            if(value > currentDate) isUpgraded = true
        }catch (ex:Exception){
            logError("BlockAd:"+ex.message)
        }
        return isUpgraded
    }
    /**
     * Returns null instead of a request when preference.eu is true and the consent key is true.
     * With neither key stored both defaults are true, so the result is null. Every caller applies
     * !! to the result, which then throws inside the caller's try and ends that load with only a
     * log line. A null context throws inside this try, is logged, and a plain request is still
     * returned.
     */
    fun buildAdRequest(context: Context?): AdRequest? {
        val builder = AdRequest.Builder()
        try {
            val sp = PreferenceManager.getDefaultSharedPreferences(context!!)
            val isEu = sp.getBoolean("preference.eu", true)
            if(isEu){
                val nonPersonalization = sp.getBoolean(euConsentKey, true)
                if (nonPersonalization) return null
            }
        }catch (ex:Exception){
            logError("GetAdRequest:"+ex.message)
        }
        return builder.build()
    }

    /** Holds the app open ad logic. */
    class AppOpenAdManager(
        private val application: Application
    ) : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
        /**
         * The cached app-open ad: replaced on each successful load, cleared after it is dismissed
         * or fails to show.
         */
        private var loadedAd: AppOpenAd? = null
        /**
         * Last started activity, on which showAdIfAvailable presents the ad.
         */
        private var currentActivity: Activity? = null
        /**
         * Keeps fetchAd from starting overlapping loads; either load callback clears it.
         */
        private var loading: Boolean = false
        /**
         * True from just before show() until dismissal or failure; it blocks a second show and
         * keeps onActivityStarted from replacing currentActivity while the ad is up.
         */
        private var showing: Boolean = false
        /**
         * Epoch ms of the last successful load; the initial 0 makes wasLoadedWithin treat the slot
         * as too old.
         */
        private var loadTimeMillis: Long = 0

        /** Handle ProcessLifecycleOwner.onStart. - when front */
        override fun onStart(owner: LifecycleOwner) {
            // Runs whenever the whole process comes to the foreground, because initialize adds
            // this object to ProcessLifecycleOwner's lifecycle.
            showAdIfAvailable()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
            // While an ad is on screen, a newly started activity does not replace the recorded
            // one, so currentActivity keeps the activity that was in use before the ad.
            if (showing) {
                return
            }
            currentActivity = activity
        }

        /** Request an ad. */
        private fun fetchAd() {
            // Have unused ad, no need to fetch another.
            try{
                // Returns early when a load is in flight or a usable ad is cached; a cached ad
                // that is too fresh or too old for isAdAvailable gets replaced by a new load.
                if (loading || isAdAvailable()) {
                    return
                }

                // Set before the request is made so that another foreground event in the meantime
                // does not start a second load.
                loading = true
                val request =
                    buildAdRequest(application.applicationContext)!!
                AppOpenAd.load(
                    application.applicationContext,
                    resolveAppOpenId(application.getString(R.string.opening_ad_unit)),
                    request,
                    loadCallback
                )
            }catch (ex:Exception){
                logError("$this:FetchAd:"+ex.message)
            }
        }

        private fun isAdAvailable(): Boolean {
            // An ad counts only if it is cached and its age falls inside wasLoadedWithin's window,
            // here at most 4 hours.
            return loadedAd != null && wasLoadedWithin(4)
        }

        /** Callback for app open ad loading. */
        private val loadCallback =
            object : AppOpenAd.AppOpenAdLoadCallback() {
                // Stores the ad and its load time; a later foreground event can show it once its
                // age passes wasLoadedWithin's lower bound.
                override fun onAdLoaded(ad: AppOpenAd) {
                    // Called when an app open ad has loaded.
                    try{
                        loadedAd = ad
                        loading = false
                        loadTimeMillis = Date().time
                    }catch (ex:Exception){
                        logError("$this:onAdLoaded:"+ex.message)
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Called when an app open ad has failed to load.
                    loading = false
                    logError("$this:onAdFailedToLoad:"+adError)
                }
            }

        private fun showAdIfAvailable(){
            try {
                // Type 4 uses the 14-day/14-count threshold; an ad-free or capped user gets
                // neither a show nor a fetch.
                if(isAdFree(application) || isFrequencyCapped(application, 4)) return
                // Only show ad if there is not already an app open ad currently showing
                // and an ad is available.
                if (showing) {
                    return
                }

                if (!isAdAvailable()) {
                    // With no usable ad this event starts a load and shows nothing; a later
                    // foreground event may show the result.
                    fetchAd()
                    return
                }

                // The callback is attached before show() so that dismissal or failure clears the
                // cached ad, resets showing and preloads the next ad.
                loadedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        loadedAd = null
                        showing = false

                        fetchAd()
                    }

                    override fun onAdShowedFullScreenContent() {
                        showing = true
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        loadedAd = null
                        showing = false
                        logError("$this:onAdFailedToShowFullScreenContent:"+adError)

                        fetchAd()
                    }
                }
                // Set before show() so that onActivityStarted ignores activities started while the
                // ad is presented and a repeated call returns early.
                showing = true


                // Throws if no activity has started yet; the catch logs it and clears showing.
                loadedAd?.show(currentActivity!!)
            }catch (ex:Exception){
                showing = false
                logError("$this:ShowAdIfAvailable:"+ex.message)
            }
        }
        /**
         * True only when the ad's age is more than 300,000 ms and under numHours hours. With
         * numHours 4 the limit is 14,400,000 ms: an ad 2 hours old (7,200,000) passes, while one 4
         * minutes old (240,000) or exactly 4 hours old does not. With loadTimeMillis still 0 the
         * age is the whole epoch time, so the result is false.
         */
        private fun wasLoadedWithin(numHours: Long): Boolean {
            var result = false
            try {
                val dateDifference = Date().time - loadTimeMillis
                val numMilliSecondsPerHour: Long = 3600000
                result = (dateDifference in 300001..<(numMilliSecondsPerHour * numHours))
            }catch (ex:Exception){
                logError("$this:WasLoadTimeLessThanNHoursAgo:"+ex.message)
            }
            return result
        }
    }
    /**
     * Sets up the app-open manager and the Mobile Ads SDK. The manager registers for activity
     * callbacks first, and only activities started after registration are recorded. It joins the
     * process lifecycle last, after MobileAds.initialize has been started. The completion listener
     * runs later and maintains the day counter and stamp that isFrequencyCapped reads.
     */
    fun initialize(application: Application) {
        try {
            appOpenManager = AppOpenAdManager(application)
            application.registerActivityLifecycleCallbacks(appOpenManager!!)

            MobileAds.initialize(application, object : OnInitializationCompleteListener {
                override fun onInitializationComplete(initializationStatus: InitializationStatus) {
                    try {
                        val sp = PreferenceManager.getDefaultSharedPreferences(application)
                        var openingAdCount = sp?.getInt(openingAdShownKey, 0)!!
                        val firstDate = sp.getLong(getFirstDateKey(), -1)
                        // First run with no stamp: count this start and stamp the current time.
                        if(firstDate<0){
                            val editor = sp.edit()
                            editor.putInt(openingAdShownKey, openingAdCount+1)
                            editor.putLong(getFirstDateKey(), System.currentTimeMillis())
                            editor.apply()
                        }else {
                            // Later runs raise the counter only when it is below 365 and at least
                            // one whole day has passed since the stamp, then restamp. A stamp 30
                            // hours old with counter 5 gives 1 day, so the counter becomes 6 and
                            // the stamp becomes now; a stamp 20 hours old gives 0 days and nothing
                            // changes.
                            if (openingAdCount < 365 && (System.currentTimeMillis() - firstDate) / (24 * 60 * 60 * 1000) > 0) {
                                val editor = sp.edit()
                                editor.putInt(openingAdShownKey, openingAdCount + 1)
                                editor.putLong(getFirstDateKey(), System.currentTimeMillis())
                                editor.apply()
                            }
                        }
                    }catch (ex:Exception){
                        logError("$this:onInitializationComplete:"+ex.message)
                    }

                }
            })
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            lifecycle.addObserver(appOpenManager!!)
        }catch (ex:Exception){
            logError("$this:Initialize:"+ex.message)
        }
    }

    /**
     * Preloads an interstitial into the shared field for showInterstitialAd. Nothing loads for
     * ad-free users or while type 3 (28-day/28-count threshold) is capped. lastInterstitialTime is
     * stamped before the request, so it records the attempt even if the load later fails.
     */
    fun loadInterstitialAd(context: Context, id: String){
        try {
            if(isAdFree(context)){
                return
            }
            if(isFrequencyCapped(context, 3))
                return
            lastInterstitialTime = System.currentTimeMillis()

            val adUnitId = resolveInterstitialId(id)
            val request =
                buildAdRequest(context)!!

            InterstitialAd.load(context, adUnitId, request, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Replaces any earlier loaded interstitial that had not been shown yet.
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                    logError("$this:onAdFailedToLoad:"+adError)
                }
            })
        }catch (ex:Exception){
            logError("LoadInterstitialAd:"+ex.message)
        }
    }
    /**
     * Loads a rewarded ad under a daily quota stored in preferences and hands it to onLoaded; when
     * the quota is used up it calls onLimited with true instead. Each successful load uses one
     * unit, and a failed load only logs, calling neither listener.
     */
    fun loadRewardedAd(context: Context, id: String, onLoaded: OnSuccessListener<RewardedAd>, onLimited: OnSuccessListener<Boolean>){
        try {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            var count = 0
            val firstDate = sp.getLong(rewardedDateKey, -1)
            // The current day lasts while less than one whole day has passed since the stored
            // midnight stamp; with no stamp (-1) a new day starts.
            val checkDate = firstDate >= 0 && (System.currentTimeMillis() - firstDate) / (24 * 60 * 60 * 1000) < 1
            if(checkDate){
                count = sp.getInt(rewardedCountKey, 0)
            }else{
                // A new day resets the quota to 100 and stamps today's local midnight (hour,
                // minute and second zeroed; milliseconds kept). A call at 15:00 stamps today
                // 00:00, so the quota resets again on the first call from tomorrow 00:00 on.
                count = 100
                val editor = sp.edit()
                val cal:Calendar = Calendar.getInstance()
                cal[Calendar.HOUR_OF_DAY] = 0
                cal[Calendar.MINUTE] = 0
                cal[Calendar.SECOND] = 0
                editor.putLong(rewardedDateKey, cal.timeInMillis)
                editor.putInt(rewardedCountKey, count)
                editor.apply()
            }
            if(count > 0) {

                val adUnitId = resolveRewardedId(id)
                val request =
                    buildAdRequest(context)!!

                RewardedAd.load(
                    context,
                    adUnitId,
                    request,
                    object : RewardedAdLoadCallback() {
                        override fun onAdLoaded(rewardedAd: RewardedAd) {
                            // count is the value read before the load started, so this stores it
                            // minus one; at count 1 it stores 0 and the next call on the same day
                            // goes to onLimited.
                            sp.edit().putInt(rewardedCountKey, count-1).apply()
                            onLoaded.onSuccess(rewardedAd)
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            logError("$this:onAdFailedToLoad:" + loadAdError)
                        }
                    }
                )
            }else{
                onLimited.onSuccess(true)
            }
        }catch (ex:Exception){
            logError("$this:LoadRewardedAd:"+ex.message)
        }
    }
    /**
     * Fills a TemplateView with a native ad and keeps it hidden until an ad arrives. Ad-free or
     * type-2-capped users get the view hidden. If the template already holds a native ad, nothing
     * is requested and its visibility is left as it is.
     */
    fun setNativeAd(context: Context, id: String, tv: TemplateView){
        try {
            if(isAdFree(context) || isFrequencyCapped(context, 2)) {
                tv.visibility = View.GONE
                return
            }
            if(tv.getNativeAd() == null) {
                tv.visibility = View.GONE
                val builder = AdLoader.Builder(context, resolveNativeId(id))
                    .forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            // Called when a new ad appears.
                            try {
                                tv.visibility = View.VISIBLE
                                tv.setNativeAd(nativeAd)
                            }catch (ex:Exception){
                                logError("$this:onNativeAdLoaded:"+ex.message)
                            }
                        }
                    })
                builder.withAdListener(object : com.google.android.gms.ads.AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        try {
                            tv.visibility = View.GONE
                        }catch (ex:Exception){
                            logError("$this:onAdFailedToLoad:"+ex.message)
                        }
                        logError(
                            "$this:onAdFailedToLoad:"+loadAdError
                        )
                    }

                    override fun onAdLoaded() {
                        try {
                            tv.visibility = View.VISIBLE
                        }catch (ex:Exception){
                            logError("$this:onAdLoaded:"+ex.message)
                        }
                    }
                })
                val adLoader = builder.build()

                val request =
                    buildAdRequest(context)!!

                adLoader.loadAd(
                    request
                )
            }
        }catch (ex:Exception){
            logError("SetNativeAd:"+ex.message)
        }
    }
    /**
     * Works like setNativeAd, but shows the template and an optional progress view while the
     * request runs, then hides the progress view when the load succeeds or fails. When the
     * template already holds an ad, only the progress view is hidden.
     */
    fun loadNativeAdWithView(context: Context, id: String, tv: TemplateView, progressBar: View?){
        try {
            if(isAdFree(context) || isFrequencyCapped(context, 2)) {
                progressBar?.visibility = View.GONE
                tv.visibility = View.GONE
                return
            }
            if(tv.getNativeAd() == null) {
                progressBar?.visibility = View.VISIBLE
                tv.visibility = View.VISIBLE
                val builder = AdLoader.Builder(context, resolveNativeId(id))
                    .forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            // Called when a new ad appears.
                            try {
                                // Visibility is left to the AdListener callbacks below.
                                tv.setNativeAd(nativeAd)
                            }catch (ex:Exception){
                                logError("$this:onNativeAdLoaded:"+ex.message)
                            }
                        }
                    })
                builder.withAdListener(object : com.google.android.gms.ads.AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        try {
                            progressBar?.visibility = View.GONE
                            tv.visibility = View.GONE
                        }catch (ex:Exception){
                            logError("$this:onAdFailedToLoad:"+ex.message)
                        }
                        logError(
                            "$this:onAdFailedToLoad:"+loadAdError
                        )
                    }

                    override fun onAdLoaded() {
                        try {
                            progressBar?.visibility = View.GONE
                            tv.visibility = View.VISIBLE
                        }catch (ex:Exception){
                            logError("$this:onAdLoaded:"+ex.message)
                        }
                    }
                })
                val adLoader = builder.build()
                val request =
                    buildAdRequest(context)!!

                adLoader.loadAd(
                    request
                )
            }else{
                progressBar?.visibility = View.GONE
            }
        }catch (ex:Exception){
            logError("SetNativeAd:"+ex.message)
        }
    }


    /**
     * Starts the consent flow: refresh the consent info, after which onConsentInfoUpdated either
     * loads the form or stores preference.eu as false. Users are not tagged as under the age of
     * consent.
     */
    fun requestEuConsent(activity: Activity){
        try {
            val information = UserMessagingPlatform.getConsentInformation(activity)
            val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

            information.requestConsentInfoUpdate(
                activity,
                params,
                {
                    onConsentInfoUpdated(information, activity)
                },
                { formError: FormError ->
                    onConsentInfoUpdateFailed(information, formError)
                })
            // onConsentFormLoaded and onConsentFormDismissed read this lateinit field, so it must
            // be assigned before they run.
            consentInformation = information
        }catch (ex:Exception){
            logError("ShowEUConsent:"+ex.message)
        }
    }
    private fun loadConsentForm(activity: Activity){
        try {
            UserMessagingPlatform.loadConsentForm(
                activity,
                { form: ConsentForm ->
                    onConsentFormLoaded(activity, form)
                },
                { formError: FormError ->
                    logConsentFormLoadFailure(formError)
                }
            )
        }catch (ex:Exception){
            logError("LoadConsentForm:"+ex.message)
        }
    }
    /**
     * While the status is REQUIRED, preference.eu is set true (so buildAdRequest checks the
     * consent key) and the form is shown; otherwise preference.eu is set false and the form is
     * kept but not shown.
     */
    private fun onConsentFormLoaded(activity: Activity, c: ConsentForm){
        consentForm = c
        if(consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED){
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference.eu", true).apply()
            consentForm.show(
                activity,
                {
                    onConsentFormDismissed(activity, it)
                }
            )
        }else {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference.eu", false).apply()
        }
    }
    private fun logConsentFormLoadFailure(f:FormError){
        logError("OnConsentFormLoadFailureListener:"+f.message)
    }
    /**
     * After the form closes, OBTAINED status stores preference.eu false and any other status
     * stores true. The form is then loaded again, so onConsentFormLoaded shows it once more while
     * the status is still REQUIRED, and this repeats until it is not.
     */
    private fun onConsentFormDismissed(activity: Activity, f: FormError?){
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference.eu", false).apply()
        }else{
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference.eu", true).apply()
        }
        loadConsentForm(activity)
    }
    /**
     * When no form is available, preference.eu is stored as false.
     */
    private fun onConsentInfoUpdated(consentInformation1: ConsentInformation, activity: Activity){
        // Wants to show EU dialog
        if (consentInformation1.isConsentFormAvailable) {
            // Load a consent form -> show consent form, dismiss listener
            loadConsentForm(activity)
        } else {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference.eu", false).apply()
        }
    }
    private fun onConsentInfoUpdateFailed(consentInformation1: ConsentInformation, formError: FormError){
        logError("$consentInformation1:OnConsentInfoUpdateFailureListener :"+formError.message)
    }
    /**
     * Runs a dialog from InterstitialAdDialog around a rewarded interstitial. The dialog's
     * onCancel callback starts the load and reports the outcome through startOrDismiss, and
     * onConfirm shows the loaded ad. The ad and the earned flag are locals captured by these
     * callbacks, so each call keeps its own state. A reward takes effect only after dismissal: the
     * listener gets true, or without a listener one point is added and a toast shown. A
     * non-AppCompatActivity makes the cast throw, and the exception is logged.
     */
    fun showRewardedInterstitialAd(
        activity: Activity,
        title: String,
        desc: String,
        listener: OnSuccessListener<Boolean>?
    ) {
        try {
            val instance = InterstitialAdDialog.instance
            var rewardedIntertitialAd: RewardedInterstitialAd? = null
            var isEarnedReward = false
            instance.showDialog(
                (activity as AppCompatActivity).supportFragmentManager,
                title,
                desc,
                object : InterstitialAdDialog.AdListener2 {
                    override fun onConfirm() {
                        // With no loaded ad, no callback is attached and the safe call below skips
                        // show().
                        if (rewardedIntertitialAd != null) {
                            rewardedIntertitialAd?.fullScreenContentCallback =
                                object : FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        try{
                                            if (isEarnedReward) {
                                                if(listener != null) {
                                                    listener.onSuccess(true)
                                                }else{
                                                    PointManager.addPoint(activity, 1)
                                                    TtsHelper.showToast(activity, activity.getString(R.string.toast_earn_point, 1), Toast.LENGTH_LONG )
                                                }
                                            }
                                            rewardedIntertitialAd = null
                                        }catch (ex:Exception){
                                            logError("onUserEarnedReward:"+ex.message)
                                        }
                                    }

                                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    }
                                }
                        }
                        rewardedIntertitialAd?.show(
                            activity,
                            OnUserEarnedRewardListener {
                                try{
                                    // Only records the reward; it takes effect in
                                    // onAdDismissedFullScreenContent once the ad closes.
                                    isEarnedReward = true
                                }catch (ex:Exception){
                                    logError("onUserEarnedReward:"+ex.message)
                                }
                            })
                    }

                    override fun onCancel() {
                        try{
                            val request =
                                buildAdRequest(activity)!!
                            // Success stores the ad for onConfirm and passes true to
                            // startOrDismiss; failure clears it and passes false.
                            RewardedInterstitialAd.load(
                                activity,
                                resolveRewardedInterstitialId(activity.getString(R.string.rewarded_interstitial_ad_unit)),
                                request,
                                object : RewardedInterstitialAdLoadCallback() {
                                    override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                                        rewardedIntertitialAd = rewardedInterstitialAd
                                        instance.startOrDismiss(true)
                                    }

                                    override fun onAdFailedToLoad(adError: LoadAdError) {
                                        //Failed
                                        rewardedIntertitialAd = null
                                        instance.startOrDismiss(false)
                                        logError("$this:onAdFailedToLoad:" + adError)
                                    }
                                })

                        }catch (ex:Exception){
                            logError("OnLoad:"+ex.message)
                        }
                    }
                })
        }catch (ex:Exception){
            logError("ShowRewardedInterstitialAd:"+ex.message)
        }
    }
    /**
     * Shows the preloaded interstitial when one exists and either loadMore is true or at least 10
     * seconds have passed since the last loadInterstitialAd stamp. The listener gets false
     * whenever no ad is shown (ad-free, too soon, nothing loaded or an exception); when an ad is
     * shown the method returns without calling it.
     */
    fun showInterstitialAd(activity: Activity, id:String, loadMore:Boolean, listener: OnSuccessListener<Boolean>?){
        try{
            if(isAdFree(activity)){
                listener?.onSuccess(false)
                return
            }
            // num is whole seconds since the stamp minus 10: 25 s gives 15, so the ad may show;
            // 9.999 s gives 9 minus 10 = -1, so it is skipped unless loadMore is true. With no
            // stamp num is -1.
            val num = if(lastInterstitialTime > -1) {
                val currentTime = System.currentTimeMillis()
                (currentTime-lastInterstitialTime)/1000-10
            }
            else -1
            if(loadMore || 0<=num) {
                if (interstitialAd != null) {
                    interstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                logError("$this:onAdFailedToShowFullScreenContent:"+adError)
                            }
                            override fun onAdShowedFullScreenContent() {
                                // Cleared on show so the same ad is never shown twice; showing
                                // another needs a new loadInterstitialAd.
                                interstitialAd = null
                            }
                        }

                    interstitialAd?.show(activity)
                    return
                }
            }
            listener?.onSuccess(false)
        }catch (ex:Exception){
            listener?.onSuccess(false)
            logError("ShowInterstitialAd:"+ex.message)
        }
    }
}
