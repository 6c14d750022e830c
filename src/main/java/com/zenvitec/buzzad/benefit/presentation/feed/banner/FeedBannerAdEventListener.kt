/*
 * Callbacks for a feed banner's load result, impression and click.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

interface FeedBannerAdEventListener {
    fun onAdLoaded()

    fun onAdLoadFailed(throwable: Throwable)

    fun onImpressed()

    fun onClicked()
}
