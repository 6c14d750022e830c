/*
 * Shows the pedometer screen inside a PopContentActivity: an intro description with an on/off
 * switch, or a dashboard with the step count, one progress view per milestone and a native ad.
 * onAttach injects dependencies, gets the view model and subscribes to its LiveData, so step,
 * milestone, reward and ad updates arrive as observer callbacks that redraw the views. Turning the
 * switch on asks for ACTIVITY_RECOGNITION on Android Q and later before activating, and turning it
 * off confirms through a dialog. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventName
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventType
import com.zenvitec.buzzad.benefit.pop.databinding.BenefitPopPedometerFragmentBinding
import com.zenvitec.buzzad.benefit.pop.util.toFormattedNumberString
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.lib.BuzzLog
import com.zenvitec.pedometer.model.Milestone
import java.io.Serializable
import javax.inject.Inject

/**
 * Registers itself as the ad adapter's event listener, but only onParticipated acts on an event.
 */
class PedometerFragment : Fragment(), NativeAdEventListener {

    /**
     * The three injected fields are filled by the pedometer component in onAttach and must not be
     * read before it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var pedometerConfig: PedometerConfig

    @Inject
    lateinit var popConfig: PopConfig

    /**
     * Assigned once by initViewModel; the isInitialized guard there stops a second attach from
     * adding a second set of observers.
     */
    lateinit var pedometerViewModel: PedometerViewModel
    val TAG = "PedometerFragment"

    /**
     * Non-null only from onCreateView until onDestroyView; read it through the binding getter,
     * which throws outside that window.
     */
    private var _binding: BenefitPopPedometerFragmentBinding? = null
    /**
     * Assigned in onCreateView only when a context is present; onParticipated and onNativeAdLoaded
     * rely on it being set.
     */
    private lateinit var pedometerAdAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder>
    /**
     * Read from the fragment arguments and passed to every trackEvent call; stays null when no
     * session was supplied.
     */
    private var popEventSession: PopEventSession? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host type is checked first, so a wrong host fails here before any injection happens.
        if (activity !is PopContentActivity) {
            throw IllegalStateException("Activity is not PopContentActivity")
        }
        // Injection has to come before initViewModel, because the ViewModelProvider needs the
        // injected viewModelFactory.
        BuzzAdPopInternal.getPedometerComponent().inject(this)
        initViewModel()

        // State is cleared on every attach, and an ad is requested up front only when the
        // pedometer is already active.
        pedometerViewModel.clearPedometerState()
        if (pedometerViewModel.isActivated()) {
            pedometerViewModel.loadAd()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BenefitPopPedometerFragmentBinding.inflate(inflater, container, false)
        context?.let {
            // The adapter comes from the feed config and reports ad events back to this fragment.
            pedometerAdAdapter = popConfig.getFeedConfig().buildAdsAdapter()
            pedometerAdAdapter.setOnNativeAdEventListener(this)

            // This is the same RecyclerView that binding.nativeAdContainer points to, which other
            // methods show and hide.
            val adOnlyPedometer = binding.root.findViewById<RecyclerView>(R.id.nativeAdContainer)
            adOnlyPedometer.adapter = pedometerAdAdapter
            adOnlyPedometer.layoutManager = LinearLayoutManager(it)
        }
        // The session is loaded here so it is available when onViewCreated tracks the FEED_SHOW
        // event.
        loadPopEventSession()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Suppress("MissingPermission")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // 2000 is the request code used by requestPedometerPermission. When permission is
            // granted, the same enable steps as a direct switch click run. Denied or empty
            // results, such as a cancelled request, turn the switch back off.
            2000 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pedometerViewModel.trackEvent(EventType.PEDOMETER_ENABLE, EventName.PEDOMETER, popEventSession)
                    setPedometerLayout(true)
                    pedometerViewModel.activate()
                    pedometerViewModel.loadAd()
                } else {
                    binding.switchPedometer.isChecked = false
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        binding.tutorialButton.setOnClickListener {
            activity?.let {
                pedometerViewModel.navigateToTutorial(it, pedometerConfig.tutorialUrl, popEventSession)
            }
        }

        // Builds the progress row from whatever milestones are already loaded, with the step count
        // treated as 0 until the first value arrives.
        showMilestones(pedometerViewModel.milestoneList, pedometerViewModel.step.value ?: 0L)

        bindIntroContent()
        bindSwitchState()

        // By the time the click fires, the switch has already toggled, so isChecked is the new
        // state. Activation runs at once only when no permission request was started. Otherwise it
        // waits for onRequestPermissionsResult.
        binding.switchPedometer.setOnClickListener {
            if (binding.switchPedometer.isChecked) {

                if (requestPermissionIfNeeded().not()) {
                    pedometerViewModel.trackEvent(EventType.PEDOMETER_ENABLE, EventName.PEDOMETER, popEventSession)

                    setPedometerLayout(true)
                    pedometerViewModel.activate()
                    pedometerViewModel.loadAd()
                }
            } else {
                // The switch stays unchecked while the dialog is shown; cancelling the dialog
                // checks it again.
                showDeactivateDialog()
            }
        }
    }

    /**
     * An empty container means the views have not been built yet. Otherwise the existing children
     * are reused and only their data is updated.
     */
    private fun showMilestones(milestones: List<Milestone>?, step: Long) {
        if (binding.layoutPedometerProgress.childCount <= 0) {
            initPedometerProgressView(milestones, step)
        } else {
            updatePedometerProgressView(milestones, step)
        }
    }

    /**
     * Returns true only when a permission request or rationale dialog was started. False means
     * permission is held, the OS is below Q, or there is no activity, and the caller then
     * activates at once.
     */
    private fun requestPermissionIfNeeded(): Boolean {
        val activity = this.activity ?: return false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPedometerPermission(activity)
                return true
            }
        }
        return false
    }

    private fun requestPedometerPermission(activity: Activity) {
        // When a rationale is due, the system request is shown only after the user taps OK.
        // Cancelling the dialog turns the switch off.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
            if (!activity.isFinishing) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.pop_pedometer_dialog_permission_title)
                    .setMessage(R.string.pop_pedometer_dialog_permission_description)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        requestPermissions(
                            arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                            2000
                        )
                    }
                    .setOnCancelListener { binding.switchPedometer.isChecked = false }
                    .show()
            }
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                2000
            )
        }
    }

    /**
     * All intro texts, the image and the switch colours come from PedometerConfig.
     */
    private fun bindIntroContent() {
        binding.title.text = pedometerConfig.toolbarTitle
        binding.imagePedometerIntro.setImageResource(pedometerConfig.introImageResId)
        binding.textPedometerIntroTitle.text = pedometerConfig.introTitle
        binding.textPedometerIntroDescription.text = pedometerConfig.introDescription
        context?.let { applySwitchColors(it, binding.switchPedometer) }

        // The switch is hidden entirely when the view model reports a pedometer pop.
        binding.switchPedometer.visibility = if (pedometerViewModel.isPedometerPop()) View.GONE else View.VISIBLE
    }

    /**
     * The thumb gets the full active or inactive colour. The track reuses the active thumb colour,
     * or the inactive track colour, at alpha 77 (0x4D). For example, an opaque 0xFF2196F3 becomes
     * 0x4D2196F3. In each ColorStateList the checked state set is listed before the empty set,
     * because the first matching set wins and the empty set matches every state.
     */
    private fun applySwitchColors(context: Context, switchCompat: SwitchCompat) {
        val thumbActiveColor = pedometerConfig.switchThumbActiveColor
        // alpha 77 is about 30% of 255
        val thumbActiveOpacity = Color.argb(
            77,
            Color.red(thumbActiveColor),
            Color.green(thumbActiveColor),
            Color.blue(thumbActiveColor)
        )
        val thumbInactiveColor = pedometerConfig.switchThumbInactiveColor

        val trackInactiveColor = pedometerConfig.switchTrackInactiveColor
        val trackInactiveColorOpacity = Color.argb(
            77,
            Color.red(trackInactiveColor),
            Color.green(trackInactiveColor),
            Color.blue(trackInactiveColor)
        )

        DrawableCompat.setTintList(
            switchCompat.thumbDrawable,
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(thumbActiveColor, thumbInactiveColor)
            )
        )

        DrawableCompat.setTintList(
            switchCompat.trackDrawable,
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(
                    thumbActiveOpacity,
                    trackInactiveColorOpacity
                )
            )
        )
    }

    /**
     * The switch is set from the stored activation flag, and the FEED_SHOW event names the main or
     * the intro screen depending on that flag.
     */
    private fun bindSwitchState() {
        binding.switchPedometer.isChecked = pedometerViewModel.isActivated()

        if (binding.switchPedometer.isChecked) {
            pedometerViewModel.trackEvent(EventType.FEED_SHOW, EventName.PEDOMETER_MAIN, popEventSession)
        } else {
            pedometerViewModel.trackEvent(EventType.FEED_SHOW, EventName.PEDOMETER_INTRO, popEventSession)
        }
        setPedometerLayout(binding.switchPedometer.isChecked)
    }

    /**
     * The ad container is not shown here; it becomes visible only when onNativeAdLoaded runs.
     */
    private fun showDashboard() {
        binding.layoutPedometerDescription.visibility = View.GONE
        binding.layoutPedometerDashboard.visibility = View.VISIBLE
    }

    /**
     * The ad container is hidden together with the dashboard.
     */
    private fun showDescription() {
        binding.layoutPedometerDescription.visibility = View.VISIBLE
        binding.layoutPedometerDashboard.visibility = View.GONE
        binding.nativeAdContainer.visibility = View.GONE
    }

    private fun setPedometerLayout(isActivated: Boolean) {
        if (isActivated) showDashboard() else showDescription()
    }

    /**
     * Nothing is shown when there is no activity or it is finishing.
     */
    private fun showDeactivateDialog() {
        val activity = this.activity ?: return
        if (activity.isFinishing) return

        val alertDialog: AlertDialog = AlertDialog.Builder(activity)
            .setMessage(R.string.pop_pedometer_dialog_deactivate)
            .setPositiveButton(R.string.pop_pedometer_dialog_button) { _, _ ->
                pedometerViewModel.trackEvent(EventType.PEDOMETER_DISABLE, EventName.PEDOMETER, popEventSession)

                setPedometerLayout(false)
                pedometerViewModel.deactivate()
            }
            .setCancelable(true)
            .setOnCancelListener {
                binding.switchPedometer.isChecked = true
            }
            .create()
        alertDialog.show()
    }

    /**
     * Called from onAttach after injection.
     */
    private fun initViewModel() {
        if (::pedometerViewModel.isInitialized) return
        val viewModel = ViewModelProvider(this, viewModelFactory).get(PedometerViewModel::class.java)
        pedometerViewModel = viewModel
        observeViewModel(pedometerViewModel)
    }

    /**
     * Every observer uses the fragment itself as the lifecycle owner, and each one writes to the
     * binding.
     */
    private fun observeViewModel(viewModel: PedometerViewModel) {
        viewModel.step.observe(this, Observer { step ->
            onStepChanged(step)
        })

        viewModel.milestones.observe(this, Observer { milestones ->
            onMilestonesChanged(milestones)
        })

        // The progress views are refreshed before the sheet opens, so they already show the
        // current milestone states behind it.
        viewModel.showRequestRewardSuccessBottomSheet.observe(this, Observer { milestone ->
            updatePedometerProgressView(viewModel.milestoneList, viewModel.step.value ?: 0L)
            showRewardBottomSheet(viewModel.step.value ?: 0L, milestone)
        })

        viewModel.showRequestRewardErrorToast.observe(this, Observer {
            showToast(R.string.pop_pedometer_toast_error)
        })

        viewModel.nativeAd.observe(this, Observer {
            onNativeAdLoaded(it)
        })

        // A null error value is ignored, and any other value hides the ad container.
        viewModel.nativeAdError.observe(this, Observer {
            it ?: return@Observer
            binding.nativeAdContainer.visibility = View.GONE
        })

        viewModel.activationFailure.observe(this, Observer {
            setPedometerLayout(false)
        })

        // The interstitial is shown only when popConfig has a pedometer config, its intro unit id
        // is non-empty, and the emitted flag is true.
        viewModel.showIntroInterstitialAd.observe(this, Observer { shouldShow ->
            val pedometerConfig = popConfig.pedometerConfig ?: return@Observer
            val pedometerIntroUnitId = pedometerConfig.pedometerIntroUnitId
            if (pedometerIntroUnitId.isNullOrEmpty()) return@Observer

            if (shouldShow) {
                showIntroInterstitial(pedometerIntroUnitId)
            }
        })
    }

    /**
     * Updates the count text and pushes the new step value into the existing progress views.
     */
    private fun onStepChanged(step: Long) {
        BuzzLog.d(TAG, "step = ${step.toFormattedNumberString()}")
        binding.textStepCount.text = formatStepCount(step)
        updatePedometerProgressView(pedometerViewModel.milestoneList, step)
    }

    /**
     * Rebuilds the progress views only if none exist yet; otherwise they are updated in place,
     * which requires the list size to match.
     */
    private fun onMilestonesChanged(milestones: List<Milestone>?) {
        BuzzLog.d(TAG, "milestones")
        showMilestones(milestones, pedometerViewModel.step.value ?: 0L)
    }

    /**
     * The number is first formatted by toFormattedNumberString and then placed into the localized
     * pattern from resources.
     */
    private fun formatStepCount(step: Long): String {
        return String.format(getString(R.string.pop_pedometer_steps_unit_formatted), step.toFormattedNumberString())
    }

    private fun showToast(@StringRes stringResId: Int) {
        Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Any sheet already showing under the same tag is removed in the same transaction, so only one
     * is visible. addToBackStack lets back dismiss it.
     */
    private fun showRewardBottomSheet(currentStep: Long, claimableRewardMilestone: Milestone) {
        val activity = activity ?: return
        if (activity.isFinishing) return

        val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
        val previous = activity.supportFragmentManager.findFragmentByTag(PedometerRewardBottomSheet.TAG)
        if (previous != null) {
            fragmentTransaction.remove(previous)
        }
        fragmentTransaction.addToBackStack(null)
        val fragment = PedometerRewardBottomSheet.newInstance(currentStep, claimableRewardMilestone)
        fragment.setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.Theme_Zenvitec_FullscreenDialog
        )
        fragment.show(fragmentTransaction, PedometerRewardBottomSheet.TAG)
    }

    /**
     * Creates one PedometerProgressView per milestone, in list order; a null list or missing
     * context leaves the container unchanged.
     */
    private fun initPedometerProgressView(milestones: List<Milestone>?, step: Long) {
        val context = context

        if (milestones == null || context == null) {
            BuzzLog.w(TAG, "initPedometerProgressView failure: invalid milestones")
            return
        }

        binding.layoutPedometerProgress.removeAllViews()
        milestones.forEach {
            val pedometerProgressView = PedometerProgressView(context)
            pedometerProgressView.setMilestone(it)
            binding.layoutPedometerProgress.addView(pedometerProgressView)

            // The params are read after addView, because only then does the parent supply
            // LinearLayout params; the container must therefore be a LinearLayout.
            val layoutParams = pedometerProgressView.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = dpToPx(context, 80f)
            layoutParams.topMargin = dpToPx(context, 12f)

            // The step count is narrowed from Long to Int for the view.
            pedometerProgressView.setCount(step.toInt())
            pedometerProgressView.setProgressColor(pedometerConfig.milestoneProgressColor, pedometerConfig.milestoneProgressGuideColor)
            pedometerConfig.milestoneRewardIconResId?.let { pedometerProgressView.setMilestoneRewardIcon(it) }
            // All views share one click handler, which reads the tapped view's own state and
            // milestone.
            pedometerProgressView.setOnClickListener(this::onProgressViewClicked)
            pedometerProgressView.setRewardAvailableTextColor(pedometerConfig.rewardAvailableTextColor)
            pedometerProgressView.setRewardAvailableBackground(pedometerConfig.rewardAvailableBackgroundResId)
        }
    }

    /**
     * REWARD_AVAILABLE starts a reward request, whose outcome comes back through the success
     * bottom sheet or the error toast observer. IN_PROGRESS opens the sheet for the tapped
     * milestone. Any other state is ignored.
     */
    private fun onProgressViewClicked(v: View?) {
        val pedometerProgressView = v as PedometerProgressView

        when (pedometerProgressView.getState()) {
            PedometerProgressView.ProgressState.REWARD_AVAILABLE -> {
                pedometerViewModel.requestReward()
            }
            PedometerProgressView.ProgressState.IN_PROGRESS -> {
                val steps = pedometerViewModel.step.value ?: 0L
                val milestone = pedometerProgressView.getMilestone()
                showRewardBottomSheet(steps, milestone)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Updates views in place by index, so milestones[i] goes to child i. If the list size differs
     * from the child count, for example three views but four milestones, nothing is updated and a
     * warning is logged.
     */
    private fun updatePedometerProgressView(milestones: List<Milestone>?, step: Long) {
        if (milestones == null || milestones.size != binding.layoutPedometerProgress.childCount) {
            BuzzLog.w(TAG, "updatePedometerProgressView failure: invalid milestones")
            return
        }

        val numOfChild = binding.layoutPedometerProgress.childCount
        for (i in 0 until numOfChild) {
            (binding.layoutPedometerProgress.getChildAt(i) as PedometerProgressView).apply {
                setCount(step.toInt())
                setMilestone(milestones[i])
            }
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 80dp at density 2.625 gives 210 + 0.5, which
     * truncates to 210, and 12dp gives 31.5 + 0.5, which is 32.
     */
    private fun dpToPx(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Starts FeedInterstitialDialog as an activity with no transition animation, passing the unit
     * id, the launcher and a flag marking it as not an exit ad. The launcher is cast to
     * Serializable, and the cast throws if it is not one.
     */
    private fun showIntroInterstitial(unitId: String) {
        val context = this.context
        context?.let {
            val intent = Intent(context, FeedInterstitialDialog::class.java)
            intent.putExtra(FeedInterstitialDialog.KEY_UNIT_ID, unitId)
            intent.putExtra(FeedInterstitialDialog.KEY_LAUNCHER, popConfig.launcher as Serializable)
            intent.putExtra(FeedInterstitialDialog.KEY_IS_EXIT_AD, false)

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(intent)
        }
    }

    /**
     * The safe cast leaves the session null when the argument is missing or of another Parcelable
     * type.
     */
    private fun loadPopEventSession() {
        arguments?.run {
            popEventSession = getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION) as? PopEventSession
        }
    }

    /**
     * Throws when read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onImpressed(nativeAd: NativeAd) {
    }

    override fun onClicked(nativeAd: NativeAd) {
    }

    /**
     * Hands the participated ad back to the adapter as a one-item list.
     */
    override fun onParticipated(nativeAd: NativeAd) {
        pedometerAdAdapter.setAds(arrayListOf(nativeAd))
    }

    override fun onRewardRequested(nativeAd: NativeAd) {
    }

    override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult) {
    }

    /**
     * Makes the container visible and shows the single loaded ad.
     */
    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        binding.nativeAdContainer.visibility = View.VISIBLE
        pedometerAdAdapter.setAds(arrayListOf(nativeAd))
    }

    companion object {
        /**
         * Argument key for the PopEventSession. newInstance sets no arguments, so callers must add
         * this key themselves, or the session stays null.
         */
        const val EXTRA_POP_EVENT_SESSION = "com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment.EXTRA_POP_EVENT_SESSION"

        @JvmStatic
        fun newInstance(): PedometerFragment = PedometerFragment()
    }
}
