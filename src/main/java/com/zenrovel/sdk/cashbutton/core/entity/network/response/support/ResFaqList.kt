package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.FaqItemEntity

/**
 * The frequently asked questions, each with its category and answer.
 */
class ResFaqList(val faqList: List<FaqItemEntity>)
