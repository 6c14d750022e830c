package com.zenrovel.sdk.cashbutton.core.entity.network.response.notice.item

import org.joda.time.DateTime

/**
 * A notice of the service: its id (a landing's detail), title, text and the day it was posted.
 */
class NoticeItemEntity(val noticeID: String, val title: String, val content: String, val date: DateTime)
