package com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item

import com.zenrovel.sdk.cashbutton.core.entity.base.PopupNoticeType

/**
 * A popup notice queued by the server; landing and landingDetail say where a tap on its image goes.
 */
class PopupItemEntity(
    val popupID: String,
    val title: String,
    val imageUrl: String,
    val landing: String,
    val landingDetail: String,
    val displayType: PopupNoticeType
)
