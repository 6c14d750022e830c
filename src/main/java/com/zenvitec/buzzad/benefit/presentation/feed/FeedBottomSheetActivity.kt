/*
 * Hosts the feed as a bottom sheet dialog and ends the activity once the feed and any exit ad are
 * done. onCreate resolves a FeedConfig from the launch URL or an intent extra, then injects
 * dependencies, starts observing FeedViewModel and shows the feed dialog. That order matters:
 * injection needs the config, and the lazy view model needs the injected factory. The view model's
 * LiveData then drives the rest. When the feed closes, it either finishes or loads an exit
 * interstitial. A loaded interstitial shows a single ad bottom sheet. A processing flag shows the
 * progress bar and blocks Back.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedNativeAdBottomSheetDialog
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedSdkAdBottomSheetDialog
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import java.io.File
import javax.inject.Inject

class FeedBottomSheetActivity: AppCompatActivity() {

    /**
     * Assigned in onCreate before injection; every observer handler reads it, so nothing may run
     * before that assignment.
     */
    lateinit var feedConfig: FeedConfig

    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    /**
     * Lazy, so the factory is only used on first access in observeViewModel, which runs after
     * inject(this).
     */
    private val viewModel: FeedViewModel by lazy {
        ViewModelProvider(this, feedViewModelFactory).get(FeedViewModel::class.java)
    }


    @Inject
    lateinit var authManager: AuthManager

    private lateinit var progressBar: ProgressBar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz_activity_empty)

        progressBar = findViewById(R.id.progressBar)

        // The unit_id query parameter wins. If it is present but getUnitConfig returns null, the
        // code falls back to the serialized extra.
        val feedConfigFromUrl = intent.data?.getQueryParameter("unit_id")?.let {
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(it, FeedConfig::class.java)
        }

        // If the extra cannot be cast, the error is logged and tracked, and the activity finishes.
        // A missing extra also finishes it. Both paths return from onCreate, so injection,
        // observers and the dialog never run.
        feedConfig = feedConfigFromUrl ?: try {
            intent.getSerializableExtra(EXTRA_FEED_CONFIG) as FeedConfig?
        } catch (t: Throwable) {
            val exceptionMessage = t.message ?: ""
            BuzzLog.e(TAG, "Fail to get FeedConfig :${exceptionMessage}")
            trackFeedConfigError(exceptionMessage)
            finish()
            return
        } ?: run {
            BuzzLog.e(TAG, "FeedConfig should be set for FeedBottomSheetActivity.")
            finish()
            return
        }

        (Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
            ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
                ).getFeedComponent(feedConfig).inject(this)


        // Must follow injection, because the first viewModel access builds it with
        // feedViewModelFactory.
        observeViewModel()
        applyProgressBarTint()
        // On recreation the fragment manager restores the existing dialog, so it is only created
        // on a fresh start to avoid a duplicate.
        if(savedInstanceState == null) {
            showFeedBottomSheetFragment(feedConfig)
        }
    }

    private fun applyProgressBarTint() {
        progressBar.indeterminateDrawable.setTint(
            ContextCompat.getColor(this, R.color.bzv_gray_darker)
        )
    }

    private fun observeViewModel() {
        viewModel.isFeedFragmentDestroyed.observe(this) { isDestroyed ->
            handleFeedFragmentDestroyed(isDestroyed)
        }

        viewModel.isInterstitialAdLoadFailure.observe(this) { isFailure ->
            handleInterstitialAdLoadFailure(isFailure)
        }

        viewModel.isInterstitialNativeAdLoaded.observe(this) { isLoaded ->
            handleNativeAdLoaded(isLoaded)
        }

        viewModel.isInterstitialSdkAdLoaded.observe(this) { isLoaded ->
            handleSdkAdLoaded(isLoaded)
        }

        viewModel.isProcessing.observe(this) { isProcessing ->
            handleProcessing(isProcessing)
        }

    }

    /**
     * Every value finishes the activity, except true combined with a non-empty
     * exitInterstitialUnitId. In that case the activity stays open while the exit ad loads.
     */
    private fun handleFeedFragmentDestroyed(isFeedFragmentDestroyed: Boolean) {
        if (isFeedFragmentDestroyed) {
            if (!feedConfig.exitInterstitialUnitId.isNullOrEmpty()) {
                loadExitInterstitialAd()
                return
            }
        }
        finish()
    }

    private fun loadExitInterstitialAd() {
        // Force non-null usage intentionally
        viewModel.loadInterstitialAd(this, feedConfig.exitInterstitialUnitId!!)
    }

    /**
     * Only a failure ends the activity here; success arrives through the native or SDK loaded
     * observers instead.
     */
    private fun handleInterstitialAdLoadFailure(isLoadFailed: Boolean){
        if(isLoadFailed){
            finish()
        }
    }

    private fun handleNativeAdLoaded(isLoaded: Boolean) {
        // The tag lookup means only one interstitial dialog exists at a time, even if both loaded
        // signals fire or a value is re-delivered after recreation.
        if (isLoaded && supportFragmentManager.findFragmentByTag(
                "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog") == null) {
            val nativeAdDialog = FeedNativeAdBottomSheetDialog()
            showInterstitialDialog(nativeAdDialog)
        }
    }

    private fun handleSdkAdLoaded(isLoaded: Boolean) {
        if (isLoaded && supportFragmentManager.findFragmentByTag(
                "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog") == null) {
            val sdkAdDialog = FeedSdkAdBottomSheetDialog()
            showInterstitialDialog(sdkAdDialog)
        }
    }

    /**
     * Both dialog types get the same arguments: the exit flag set to true and the feed's unitId.
     * They are shown under the tag that the load handlers check.
     */
    private fun showInterstitialDialog(dialog: DialogFragment) {
        val args = Bundle().apply {
            putBoolean("com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog.IS_EXIT", true)
            putString("com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog.UNIT_ID", feedConfig.unitId)
        }
        dialog.arguments = args
        dialog.show(supportFragmentManager, "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog")
    }

    private fun handleProcessing(isProcessing: Boolean) {
        if(isProcessing) {
            showProgressBar()
        } else {
            hideProgressBar()
        }
    }

    private fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    private fun showFeedBottomSheetFragment(feedConfig: FeedConfig) {
        val feedBottomSheetDialogFragment = FeedBottomSheetDialogFragment()
        val args = Bundle()

        args.putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment.FEED_CONFIG", feedConfig)
        // The entry point comes from a nested bundle extra. When it is absent, null is stored and
        // passed on to the fragment.
        val entryPoint: EntryPoint? = intent.getBundleExtra(EXTRA_BUNDLE)?.getParcelable(
            EXTRA_ENTRY_POINT
        )
        args.putParcelable("com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment.ENTRY_POINT", entryPoint)
        feedBottomSheetDialogFragment.arguments = args
        feedBottomSheetDialogFragment.show(
            supportFragmentManager, "com.zenvitec.buzzad.benefit.presentation.feed.BottomSheetFeedFragment"
        )
    }

    /**
     * Back is handled only when isProcessing is exactly false. Both true and a value that was
     * never set swallow the press.
     */
    override fun onBackPressed() {
        val isProcessing = viewModel.isProcessing.value

        if (isProcessing == false) {
            super.onBackPressed()
        }
    }

    /**
     * Gives the modification time of the installed package file in milliseconds. It returns 0 when
     * the info is unavailable or any exception is thrown.
     */
    private fun getAppLastModified(): Long {
        return try {
            packageManager?.getApplicationInfo(packageName, 0)?.sourceDir?.let {
                File(it).lastModified()
            } ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Sends a debug event carrying the failure message and that timestamp.
     */
    private fun trackFeedConfigError(message: String) {
        val params = HashMap<String, Any?>().apply {
            put("message", message)
            put("installed", getAppLastModified())
        }
        BenefitBI.trackEvent("", "debug", "fail_to_get_feedconfig", params)
    }

    /**
     * Intent keys callers use to pass the config and the bundle holding the entry point.
     */
    companion object {
        const val EXTRA_ENTRY_POINT = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity.EXTRA_ENTRY_POINT"
        const val EXTRA_BUNDLE = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity.EXTRA_BUNDLE"
        const val EXTRA_FEED_CONFIG = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity.EXTRA_FEED_CONFIG"

        private val TAG: String = FeedBottomSheetActivity::class.java.canonicalName!!
    }
}
