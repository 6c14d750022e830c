package com.zenrovel.sdk.cashbutton.ui.feed

/**
 * The feed's article list. The ad SDK's feed builds it from this class, given in the feed configuration.
 */
class CustomArticleAdapter
