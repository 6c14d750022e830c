package com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject

/**
 * The feed's layout from its unit settings: the tabs' names and the ad filters' names.
 */
class FeedRemoteConfig(val tabNames: List<String>, val filterNames: List<String>)
