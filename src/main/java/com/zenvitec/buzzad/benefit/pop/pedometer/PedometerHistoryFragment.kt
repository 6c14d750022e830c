/*
 * Shows the pedometer step history screen: today's step count, 7-day and 30-day bar charts with
 * their totals, and one native ad. On attach it requires a PopContentActivity host, injects its
 * dependencies, obtains the view model, subscribes to its LiveData values and starts the ad load,
 * so results may be waiting before any view exists. onCreateView inflates the binding, attaches
 * the ad adapter to the RecyclerView and reads the event session argument. onViewCreated then
 * wires the buttons and sets chart colors and titles. Each new step count makes the view model
 * reload history, which in turn refreshes the charts and totals.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.databinding.BenefitPopPedometerHistoryFragmentBinding
import com.zenvitec.buzzad.benefit.pop.util.toFormattedNumberString
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.dagger.base.ViewModelFactory
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject

class PedometerHistoryFragment : Fragment(), NativeAdEventListener {

    companion object {
        /**
         * Argument key for the PopEventSession that readArguments reads; the session is passed on
         * when the tutorial opens.
         */
        const val EXTRA_POP_EVENT_SESSION = "com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment.EXTRA_POP_EVENT_SESSION"

        @JvmStatic
        fun newInstance() = PedometerHistoryFragment()
    }

    /**
     * Assigned in onCreateView only when the fragment has a context; showNativeAd and
     * onParticipated use it and throw if it was never set.
     */
    private lateinit var pedometerAdAdapter: AdsAdapter<AdsAdapter.NativeAdViewHolder>

    val TAG = "PedometerFragment"
    private var _binding: BenefitPopPedometerHistoryFragmentBinding? = null
    /**
     * Non-null access to the binding, valid only between onCreateView and onDestroyView; it throws
     * outside that window because onDestroyView clears the backing field.
     */
    private val binding: BenefitPopPedometerHistoryFragmentBinding get() = _binding!!

    private var popEventSession: PopEventSession? = null

    @Inject
    lateinit var pedometerHistoryViewModel: PedometerHistoryViewModel

    @Inject
    lateinit var popConfig: PopConfig

    @Inject
    lateinit var pedometerConfig: PedometerConfig

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private fun initViewModel() {
        // Builds the view model through the factory only if injection did not already supply one,
        // so observeViewModel always receives an instance.
        if (!this::pedometerHistoryViewModel.isInitialized) {
            pedometerHistoryViewModel = ViewModelProvider(this, viewModelFactory)[PedometerHistoryViewModel::class.java]
        }
        observeViewModel(pedometerHistoryViewModel)
    }

    private fun initViews() {
        binding.layoutStepHistory.visibility = View.VISIBLE
        // 週間チャート初期化
        binding.barChartWeek.run {
            setColor(pedometerConfig.stepHistoryPrimaryColor)
        }
        // 月間チャート初期化
        binding.barChartMonth.run {
            setColor(pedometerConfig.stepHistoryPrimaryColor)
        }
        // Title
        binding.title.text = getString(R.string.pop_pedometer_step_history_title)
        binding.textRecent7DaysTitle.text = 7.formatRecentDaysTitle()
        binding.textRecent30DaysTitle.text = 30.formatRecentDaysTitle()
    }

    private fun observeViewModel(viewModel: PedometerHistoryViewModel) {

        viewModel.run {

            // Observers use the fragment itself as lifecycle owner, so they fire only while the
            // fragment is at least started, which is after the view and binding exist.
            step.observe(this@PedometerHistoryFragment) { step ->
                BuzzLog.d(this@PedometerHistoryFragment.TAG, "step = ${step.toFormattedNumberString()}")
                // Each new count updates the header and also asks the view model to reload 30 days
                // of history, which then reaches the chart and total observers below.
                binding.textStepCount.text = step.formatStepCount()
                // データの再取得
                getStepHistory()
            }

            stepHistoryMonth.observe(this@PedometerHistoryFragment) { stepHistory ->
                binding.barChartMonth.setChartData(stepHistory)
            }
            stepHistoryWeek.observe(this@PedometerHistoryFragment) { stepHistory ->
                binding.barChartWeek.setChartData(stepHistory)
            }

            stepCountWeek.observe(this@PedometerHistoryFragment) { stepCount ->
                binding.textRecent7DaysSteps.text = stepCount.formatStepCount()
            }

            stepCountMonth.observe(this@PedometerHistoryFragment) { stepCount ->
                binding.textRecent30DaysSteps.text = stepCount.formatStepCount()
            }

            nativeAd.observe(this@PedometerHistoryFragment) { nativeAd ->
                showNativeAd(nativeAd)
            }

            // Only a non-null error hides the ad container.
            nativeAdError.observe(this@PedometerHistoryFragment) { adErrorMessage ->
                if (adErrorMessage != null) {
                    onNativeAdError(adErrorMessage)
                }
            }
        }
    }

    private fun readArguments() {
        arguments?.let {
            // The safe cast leaves popEventSession null when the argument is missing or is another
            // Parcelable type.
            popEventSession = it.getParcelable<Parcelable>(EXTRA_POP_EVENT_SESSION) as? PopEventSession
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Stops with an exception before injection, so nothing is set up under the wrong host.
        if (activity !is PopContentActivity) {
            throw IllegalStateException("Activity is not PopContentActivity")
        }

        BuzzAdPopInternal.getPedometerComponent().inject(this)
        initViewModel()
        // The ad load starts before any view exists; its result is kept in LiveData and rendered
        // once the observers become active.
        pedometerHistoryViewModel.loadAd()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = BenefitPopPedometerHistoryFragmentBinding.inflate(inflater, container, false)

        return binding.root.apply {
            // The adapter is built and attached only when a context is available.
            this@PedometerHistoryFragment.context?.let {
                pedometerAdAdapter = popConfig.getFeedConfig().buildAdsAdapter()
                pedometerAdAdapter.run {
                    setOnNativeAdEventListener(this@PedometerHistoryFragment)
                    findViewById<RecyclerView>(R.id.nativeAdContainer).apply {
                        adapter = pedometerAdAdapter
                        layoutManager = LinearLayoutManager(it)
                    }
                }
            }
        }.also {
            // Arguments are read after the view is built; popEventSession is needed only later,
            // when the tutorial button is clicked.
            readArguments()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the destroyed view be collected; any binding access fails
        // until onCreateView runs again.
        _binding = null
    }

    override fun onRewardRequested(nativeAd: NativeAd) {}

    override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener(::onBackClicked)
        binding.tutorialButton.setOnClickListener(::onTutorialClicked)
        initViews()
    }

    override fun onImpressed(nativeAd: NativeAd) {}

    override fun onClicked(nativeAd: NativeAd) {}

    override fun onParticipated(nativeAd: NativeAd) {
        // Replaces the adapter's content with a one-item list holding the participated ad, so that
        // row is redrawn.
        pedometerAdAdapter.setAds(ArrayList<NativeAd>().apply {
            add(nativeAd)
        })
    }

    private fun onNativeAdError(error: AdError) {
        binding.nativeAdContainer.visibility = View.GONE
    }

    private fun showNativeAd(nativeAd: NativeAd) {
        // Makes the container visible again in case an earlier error hid it.
        binding.nativeAdContainer.visibility = View.VISIBLE
        pedometerAdAdapter.setAds(ArrayList<NativeAd>().apply {
            add(nativeAd)
        })
    }

    private fun onBackClicked(view: View) {
        // Pops the host activity's fragment back stack, returning to whatever fragment was shown
        // before this one.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onTutorialClicked(view: View) {
        activity?.let { activity -> pedometerHistoryViewModel.navigateToTutorial(activity, pedometerConfig.tutorialUrl, popEventSession) }
    }

    private fun Int.formatRecentDaysTitle(): String {
        // For example, 7 is passed as the string "7" into the step history resource, and " :" is
        // appended to the result.
        return getString(R.string.pop_pedometer_step_history_steps, toString()) + " :"
    }

    private fun Long.formatStepCount(): String {
        // The count is first grouped by toFormattedNumberString and then inserted into the
        // steps-unit format string.
        return String.format(getString(R.string.pop_pedometer_steps_unit_formatted), toFormattedNumberString())
    }
}
