/*
 * Kinds of dashboard item, plain constants carrying no value.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class DashboardItemType {
    DEFAULT_OFFERWALL, OFFERWALL, PICK, PURCHASE, BANKING, EXCHANGE, DEFAULT_FRIEND_INVITE
}
