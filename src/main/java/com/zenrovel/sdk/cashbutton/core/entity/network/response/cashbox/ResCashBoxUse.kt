package com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox

/**
 * The cash an opened cash box gave, as the screen shows it.
 */
class ResCashBoxUse(val rewardText: String)
