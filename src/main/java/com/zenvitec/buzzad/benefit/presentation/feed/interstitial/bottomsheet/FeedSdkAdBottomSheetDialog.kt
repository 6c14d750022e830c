package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet

import android.os.Bundle
import android.view.View

/**
 * Shows the exit ad that an ad network SDK rendered.
 */
internal class FeedSdkAdBottomSheetDialog : FeedInterstitialAdBottomSheetDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no ad to show, the sheet closes at once.
        if (viewModel.interstitialSdkRenderer.value == null) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.interstitialSdkRenderer.observe(viewLifecycleOwner) { renderer ->
            binding.mediaViewContainer.removeAllViews()
            renderer.render(binding.mediaViewContainer)
        }
    }
}
