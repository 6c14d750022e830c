package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.ContactItemEntity

/**
 * Inquiries about missing offer rewards, each with how far it was handled.
 */
class ResContactList(val contactList: List<ContactItemEntity>)
