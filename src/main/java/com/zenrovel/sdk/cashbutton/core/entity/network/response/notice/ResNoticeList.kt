package com.zenrovel.sdk.cashbutton.core.entity.network.response.notice

import com.zenrovel.sdk.cashbutton.core.entity.network.response.notice.item.NoticeItemEntity

/**
 * The service's notices, each opened by its noticeID.
 */
class ResNoticeList(val noticeList: List<NoticeItemEntity>)
