package com.zenvitec.buzzad.benefit.presentation.feed.filter

/**
 * An ad filter of the feed: its label and the type it asks the ad server for.
 */
class FeedFilter(val name: String, val type: String)
