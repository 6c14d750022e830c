/*
 * One FAQ entry: its category, the question and its answer.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item

class FaqItemEntity(val faqID: String, val category: String, val question: String, val answer: String)
