package com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox

/**
 * Whether the account's pop-pop box can be opened now, and whether it would be its first.
 */
class ResPopPopBox(val isAvailable: Boolean, val isFirst: Boolean)
