/*
 * Shows an ad feed and, when the NewsPicks setting is on, a news page in a two-page ViewPager that
 * only the header buttons and the load result can switch. onCreate builds the FeedConfig,
 * onViewCreated makes sure the SDK is initialized, and initFragment then builds the feed, wires
 * the pager and clicks, shows a loading dialog and starts the feed load. The load callback picks
 * the first page shown: page 0 with the reward total on success, or page 1 on error. onResume
 * schedules a delayed check that may start the cash pop.
 */
package com.zenrovel.sdk.cashbutton.ui.feed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.fadeIn
import com.zenrovel.sdk.cashbutton.core.extension.isAlwaysFinishActivitiesEnabled
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyFeedMainFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment
import com.zenrovel.sdk.cashbutton.ui.newspick.NewsPickMainFragment
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment

internal class FeedMainFragment : MainBaseFragment<AvtcbLyFeedMainFragmentBinding>(), View.OnClickListener {

    companion object {
        const val CODE: String = "00000"
        const val NAME: String = "FeedMainFragment"
        fun createInstance() = FeedMainFragment()
    }

    /**
     * Set in onCreate, which runs before onViewCreated calls initFragment. If it is still null, a
     * feed without this config is built.
     */
    private var feedConfig: FeedConfig? = null
    var isOptInAndShowPopButtonClick = false

    private fun initFragment() {
        // The feed's fragment becomes page 0 of the pager, so the pager must be set up from this
        // same BuzzAdFeed instance that is loaded below.
        val buzzAdFeed = feedConfig?.let { BuzzAdFeed.Builder().feedConfig(it).build() } ?: BuzzAdFeed.Builder().build()
        val feedFragment = buzzAdFeed.fragment

        val viewPagerAdapter = ScreenSlidePagerAdapter(childFragmentManager, feedFragment)

        with(binding.avtCpCfhlVpContent) {
            adapter = viewPagerAdapter
            // With swiping off, the page changes only through setCurrentItem from the buttons or
            // the load callback.
            setSwipePagingEnabled(false)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                }

                // Each button is enabled only while the other page is showing. For example,
                // selecting page 0 disables the feed button and enables the news button. The
                // header and tip bubble are shown only on page 0.
                override fun onPageSelected(i: Int) {
                    viewPagerAdapter.refresh(i)
                    binding.avtCpCfhlButtonFeed.isEnabled = i == 1
                    binding.avtCpCfhlButtonNews.isEnabled = i == 0

                    binding.avtCpCfhlFeedHeader.toVisible(i == 0)
                    binding.avtCpCfhlLyBubbleTips.toVisible(i == 0)
                }

                override fun onPageScrollStateChanged(i: Int) {
                }
            })
        }

        // The pager stays hidden until one of the load callbacks shows it. The inquiry entry is
        // visible from the start.
        binding.avtCpCfhlVpContent.toVisible(false)
        binding.avtCpCfhlFeedInquiry.toVisible( true)

        binding.avtCpCfhlButtonFeed.setOnClickListener(this)
        binding.avtCpCfhlButtonNews.setOnClickListener(this)
        binding.avtCpCfhlFeedInquiry.setOnClickListener(this)

        binding.avtCpCfhlIvBubbleNotifyClose.setOnClickListener(this)

        loadingDialog.show()

        buzzAdFeed.load(object : BuzzAdFeed.FeedLoadListener {
            override fun onError(error: AdError) {
                // The callback can arrive after the view is gone, so it returns before touching
                // the binding.
                if (isAvailable().not()) {
                    return
                }
                loadingDialog.dismiss()
                with(binding.avtCpCfhlVpContent) {
                    toVisible(true)
                    // When NewsPicks is off, the adapter has one page, and ViewPager clamps index
                    // 1 to page 0.
                    binding.avtCpCfhlVpContent.setCurrentItem(1, false)
                }
            }

            override fun onSuccess() {
                if (isAvailable().not()) {
                    return
                }
                loadingDialog.dismiss()
                with(binding.avtCpCfhlVpContent) {
                    toVisible(true)
                    binding.avtCpCfhlVpContent.setCurrentItem(0, false)
                    // The SDK's reward amount is passed on as text. feedTotalReward writes it only
                    // if the label is visible.
                    feedTotalReward(buzzAdFeed.availableRewards.toString())
                    // The flag stays true until the close button on the bubble clears it in
                    // onClick, so the tip fades in after each successful load until it is
                    // dismissed.
                    if (PrefRepository.Tips.showFeedTips) {
                        binding.avtCpCfhlLyBubbleTips.fadeIn(400)
                    }
                }
            }
        })

        // Hiding the news button keeps it in step with getMaxPage, which gives a single page when
        // NewsPicks is off.
        binding.avtCpCfhlButtonNews.visibility = if (AppConstants.Setting.NewsPicks.use) View.VISIBLE else View.GONE

        if (isAvailable().not()) {
            return
        }
        // Runs only while the fragment is still available. It warns the user when the device
        // setting that always finishes activities is on.
        if (parentActivity.isAlwaysFinishActivitiesEnabled()) {
            MessageDialogHelper.confirm(
                parentActivity,
                R.string.zenrovel_string_message_is_always_activity_finished_on_warn_text_2
            ).show()
        }
    }

    /**
     * Only the visible page reaches RESUMED under this behavior. getItem returns the same feed and
     * news instances every time they are requested, and the news fragment is created once per
     * adapter.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager, val feedFragment: FeedFragment) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        val newsPickFragment: NewsPickMainFragment = NewsPickMainFragment()
        var initialized = false

        override fun getItem(position: Int): Fragment = if (position == 0) feedFragment else newsPickFragment

        /**
         * Only page 1, the news page, reloads on selection. Selecting page 0 leaves the feed as it
         * is.
         */
        fun refresh(i: Int) {
            if (i == 1) {
                if (isAvailable()) {
                    newsPickFragment.refresh()
                }
            }
        }

        override fun getCount(): Int = getMaxPage()
    }

    /**
     * Gives the page count: 2 with NewsPicks on, otherwise 1, which hides the news page.
     */
    private fun getMaxPage(): Int = if (AppConstants.Setting.NewsPicks.use) 2 else 1

    /**
     * Any exception from updateMark is logged and not rethrown.
     */
    override fun receiveOnMark() {
        try {
            updateMark()
        } catch (exception: Exception) {
            LogTracer.e { "${NAME} -> receiveOnMark -> Exception { ${exception.message}" }
        }
    }

    private fun updateMark() {
    }

    override fun receiveBalanceUpdate() {
        binding.avtCpFmfHeader?.refreshBalance()
    }

    /**
     * Does nothing while the activity is finishing. If setting the text throws, the label shows
     * "-" instead of the amount.
     */
    fun feedTotalReward(reward: String) {
        LogTracer.e { "${NAME} ->  feedTotalReward $reward" }
        if (parentActivity.isFinishing) return
        try {
            if (binding.avtCpCfhlTvTotalReward.visibility == View.VISIBLE) {
                binding.avtCpCfhlTvTotalReward.text = reward
            }
        } catch (exception: Exception) {
            if (binding.avtCpCfhlTvTotalReward.visibility == View.VISIBLE) {
                binding.avtCpCfhlTvTotalReward.text = "-"
            }
            LogTracer.e { "${NAME} ->  feedTotalReward -> Exception { ${exception.message}" }
        }
    }

    /**
     * The inquiry button opens the SDK inquiry page. The close icon turns the tip off for good
     * through the preference. Any other id selects a page: the news button goes to 1, and anything
     * else falls back to 0.
     */
    override fun onClick(view: View?) {
        view?.run {
            if (id == R.id.avt_cp_cfhl_feed_inquiry) {
                ZenviTecBenefitHelper.showInquiryPage(view.context)
            } else if (id == R.id.avt_cp_cfhl_iv_bubble_notify_close) {
                PrefRepository.Tips.showFeedTips = false
                binding.avtCpCfhlLyBubbleTips.toVisible(false)
            } else {
                var index = 0
                if (id == R.id.avt_cp_cfhl_button_feed) {
                    index = 0
                } else if (id == R.id.avt_cp_cfhl_button_news) {
                    index = 1
                }
                binding.avtCpCfhlVpContent.setCurrentItem(index, true)
            }
        }
    }

    /**
     * Consent is granted before the config is built. The config plugs in the custom header adapter
     * and the custom opt-in and show-pop handler classes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ZenviTecBenefitHelper.grantConsent()

        feedConfig = ZenviTecBenefitHelper.getFeedConfig(parentActivity)
            .feedHeaderViewAdapterClass(CustomFeedHeaderViewAdapter::class.java)
            .optInAndShowPopButtonHandlerClass(CustomOptInAndShowPopButtonHandler::class.java)
            .build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.avtCpFmfHeader.actionClose {
            parentActivity.actionClose()
        }
        // The feed must not be built before the SDK is initialized, which init does once a feed
        // unit is set and the age is verified. With no context attached, nothing is built.
        if (BuzzAdBenefit.isInitialized().not()) {
            ZenviTecBenefitHelper.init(context ?: return)
        }
        if (BuzzAdBenefit.isInitialized()) {
            initFragment()
        }
    }

    override fun onResume() {
        // After 500 ms, the cash pop starts only if the overlay permission is granted, the pop is
        // enabled and the landing flag is set. The flag is then cleared whatever the outcome, so
        // each setting of it allows at most one start.
        Handler(Looper.getMainLooper()).postDelayed({
            LogTracer.i { "${NAME}-> onResume(1) ${ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(parentActivity)} // ${ZenviTecBenefitHelper.isPopEnable(parentActivity)} // ${parentActivity.isLandingCheckPermission}" }
            if (ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(parentActivity) && ZenviTecBenefitHelper.isPopEnable(parentActivity) && parentActivity.isLandingCheckPermission) {
                ZenviTecBenefitHelper.startCashPop(parentActivity)
                // For this app variant, the notification bar is also switched to cash use, and a
                // balance update is sent through Flower.
                if (CashButtonConfig.isHaruWeatherApp) {
                    PrefRepository.NotificationBar.useCash = true
                    Flower.updatedReceivableBalance()
                }
            }
            parentActivity.isLandingCheckPermission = false
        }, 500)
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }
}
