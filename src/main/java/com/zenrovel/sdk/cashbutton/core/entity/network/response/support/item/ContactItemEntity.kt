package com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item

import org.joda.time.DateTime

/**
 * An inquiry about an offer's missing reward, as the server keeps it: the offer, what was asked,
 * when, and how far it has been handled.
 */
class ContactItemEntity(
    val contactID: String,
    val advertiseID: String,
    val missionTitle: String,
    val content: String,
    val state: String,
    val dateTime: DateTime
)
