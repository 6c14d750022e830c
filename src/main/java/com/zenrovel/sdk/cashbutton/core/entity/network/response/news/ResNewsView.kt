package com.zenrovel.sdk.cashbutton.core.entity.network.response.news

/**
 * A news pick's page: its title and its HTML.
 */
class ResNewsView(val newsID: String, val title: String, val html: String)
