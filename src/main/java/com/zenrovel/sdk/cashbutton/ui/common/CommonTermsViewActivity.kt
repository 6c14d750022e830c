/*
 * Shows one terms document in a WebView, with a progress bar that tracks how far the page has been
 * scrolled. start puts a TermsParcel in the intent under "parcel:terms". onCreate reads it back
 * and looks up the TermsEntity with the same id. If one is found it loads that entity's linkUrl;
 * if not, it shows an error snackbar whose action closes the screen.
 */
package com.zenrovel.sdk.cashbutton.ui.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.entity.terms.TermsEntity
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.widget.ScrollWebView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCommonTermsViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class CommonTermsViewActivity : AppBaseActivity<AvtcbLyCommonTermsViewActivityBinding>() {
    companion object {
        const val NAME = "CommonTermsViewActivity"
        const val CODE = "00000"
        /**
         * FLAG_ACTIVITY_CLEAR_TOP reuses an instance already on the back stack. The extra key must
         * match the one onCreate reads.
         */
        fun start(activity: Activity, parcel: TermsParcel) {
            val intent = Intent(activity, CommonTermsViewActivity::class.java).apply {
                this.putExtra("parcel:terms", parcel)
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    private val callbackScroll = object : ScrollWebView.IScrollComputeCallback {

        override fun onScrollCompute(view: WebView?, offset: Int, range: Int, extent: Int) {
            view?.run {
                // The bar's max is the distance that can actually be scrolled, so offset maps onto
                // it directly. For example, range 3000 and extent 1000 give max 2000, and offset
                // 500 fills a quarter of the bar.
                binding.avtCpCtvaProgressLoader.max = range - extent
                binding.avtCpCtvaProgressLoader.progress = offset
            }
        }
    }

    private fun requestTerms(url: String) {
        loadingDialog.show()
        binding.avtCpCtvaWvTermsView.loadUrl(url)
        binding.avtCpCtvaWvTermsView.setScrollCallback(callbackScroll)
        // The loading dialog closes on a fixed 2000 ms timer posted to the WebView, not when the
        // page finishes loading.
        binding.avtCpCtvaWvTermsView.postDelayed({ loadingDialog.dismiss() }, 2000)
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val parcel = extraParcel("parcel:terms") as TermsParcel?
        val termsEntity = TermsEntity.createTermsList(this).find {
            it.id == parcel?.id.orEmpty()
        }
        // No terms entry has this id, so nothing is loaded and the snackbar's action finishes the
        // screen.
        if (termsEntity == null) {
            showSnackBar(R.string.zenrovel_string_message_error_common) { finish() }
            return
        }

        binding.avtCpCtvaIvClose.setOnClickListener { finish() }
        requestTerms(url = termsEntity.linkUrl)
    }
}
