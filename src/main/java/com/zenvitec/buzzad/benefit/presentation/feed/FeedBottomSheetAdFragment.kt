/*
 * Shows a browser fragment for url and a banner ad for unitId inside one bottom sheet layout.
 * Either property may be set before or after the view exists. Each setter tries to load
 * immediately, and onViewCreated tries again, with isAdded guarding both paths. isAdLoading stops
 * overlapping banner loads, and the banner view receives the fragment's pause, resume and
 * destroy-view events.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdEventListener
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzFragmentBottomSheetBinding
import com.zenvitec.buzzad.browser.BuzzAdBrowser

class FeedBottomSheetAdFragment : Fragment() {

    private var _binding: BzFragmentBottomSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    var url: String? = null
        /**
         * loadBrowserFragment() 내부에서 isAdded 값을 비롯한 Fragment의 상태를 확인하여 유효한 경우에만 Fragment Transaction이 진행됩니다.
         */
        set(value) {
            field = value
            loadBrowserFragment()
        }

    var unitId: String? = null
        /**
         * loadBannerAd() 내부에서 isAdded 값을 비롯한 Fragment의 상태를 확인하여 유효한 경우에만 BannerAd가 load됩니다.
         * 또한 BannerAd의 로딩 상태에 따라 isAdLoading 값을 업데이트하고,
         * BannerAd의 로딩이 실패했을때에는 숨기고 성공했을 때에는 화면에 표시되도록 합니다.
         */
        set(value) {
            field = value
            loadBannerAd()
        }

    /**
     * Set when a banner load starts. It is cleared on load failure, on success, and in
     * onDestroyView so a recreated view can load again.
     */
    private var isAdLoading = false

    private fun loadBannerAd() {
        // Local copy allows the smart cast to non-null for the load call.
        val unitId = unitId
        if (isAdded && unitId != null && !isAdLoading) {
            isAdLoading = true
            binding.feedBannerAdView.load(unitId, object : FeedBannerAdEventListener {
                override fun onAdLoadFailed(throwable: Throwable) {
                    isAdLoading = false
                    // Safe calls, because the callback can arrive after onDestroyView has nulled
                    // the binding.
                    _binding?.feedBannerAdView?.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    isAdLoading = false
                    _binding?.feedBannerAdView?.visibility = View.VISIBLE
                }

                override fun onClicked() = Unit

                override fun onImpressed() = Unit
            })
        }
    }

    private fun loadBrowserFragment() {
        val url = url
        // Does nothing before attachment; onViewCreated repeats the call. Each call replaces
        // whatever fragment is already in the container.
        if (isAdded && url != null) {
            val buzzAdBrowserInstance = BuzzAdBrowser.getInstance(context)
            val webViewFragment = buzzAdBrowserInstance.getFragment(url)
            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, webViewFragment)
                .commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BzFragmentBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Picks up url and unitId values assigned before the view existed.
        loadBrowserFragment()
        loadBannerAd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The banner is destroyed while the binding is still set, and only then is the binding
        // cleared.
        binding.feedBannerAdView.onDestroy()
        _binding = null
        isAdLoading = false
    }

    override fun onPause() {
        super.onPause()
        // Forwards the lifecycle to the banner so it can pause its work; onResume mirrors this.
        binding.feedBannerAdView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.feedBannerAdView.onResume()
    }

}
