package com.zenrovel.sdk.cashbutton.ui.feed.adapter

/**
 * The feed's ad list. The ad SDK's feed builds it from this class, given in the feed configuration.
 */
class FeedCustomAdsAdapter
