package com.zenrovel.sdk.cashbutton.ui.newspick

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsView
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NewsPickViewParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNews
import com.zenrovel.sdk.cashbutton.core.widget.ScrollWebView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNewsPickViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * A news pick's page. Read down to the parcel's share of the page (in percent), it pays the
 * parcel's cash once; the news list then shows it as rewarded.
 */
class NewsPickViewActivity : AppBaseActivity<AvtcbLyNewsPickViewActivityBinding>() {

    companion object {
        const val NAME = "NewsPickViewActivity"
        const val CODE = "00000"

        private const val EXTRA_PARCEL = "parcel:NewsPickViewParcel"
        fun start(activity: Activity, parcel: NewsPickViewParcel) {
            Intent(activity, NewsPickViewActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.putExtra(EXTRA_PARCEL, parcel)
                activity.start(it, ActivityTransitionType.NONE.value, false)
            }
        }
    }

    private lateinit var parcel: NewsPickViewParcel
    private var rewardRequested = false

    private val callbackScroll = object : ScrollWebView.IScrollComputeCallback {
        override fun onScrollCompute(view: WebView?, offset: Int, range: Int, extent: Int) {
            // The bottom of the view against the page's height: with a range of 3000 and a scroll
            // of 70, the read pays once offset + extent reaches 2100.
            if ((offset + extent) * 100 >= range * parcel.scroll) {
                requestReward()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpNpvaHeader.actionBack { finish() }
        parcel = extraParcel(EXTRA_PARCEL) ?: return finish()
        // A read already rewarded, or one that pays nothing, asks for no reward.
        rewardRequested = parcel.cash <= 0 || PrefRepository.NewsPick.rewarded.contains(parcel.newsID)
        requestNews()
    }

    private fun requestNews() {
        loadingDialog.show()
        ApiNews.getNews(parcel.newsID, object : IEnvelopeCallback<ResNewsView> {
            override fun onSuccess(success: ResNewsView) {
                loadingDialog.dismiss()
                binding.avtCpNpvaHeader.updateTitleText(success.title)
                binding.avtCpNpvaWvNews.setScrollCallback(callbackScroll)
                binding.avtCpNpvaWvNews.loadDataWithBaseURL(null, success.html, "text/html", "utf-8", null)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@NewsPickViewActivity) { finish() }
            }
        })
    }

    private fun requestReward() {
        if (rewardRequested) return
        rewardRequested = true
        ApiNews.postNewsReward(parcel.newsID, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                PrefRepository.NewsPick.rewarded = PrefRepository.NewsPick.rewarded + parcel.newsID
                AppDataStore.Cash.synchronization()
                showSnackBar(getString(R.string.zenrovel_string_offerwall_reward, parcel.cash.toLocale))
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.e { "$NAME -> requestReward -> $failure" }
                // Only a request that did not reach the server is tried again on the next scroll;
                // a refusal stands for this visit.
                if (failure.failureType == Envelope.FailureType.NETWORK) rewardRequested = false
            }
        })
    }
}
