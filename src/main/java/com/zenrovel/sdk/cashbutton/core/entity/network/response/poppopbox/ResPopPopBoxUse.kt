package com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox

/**
 * The cash an opened pop-pop box gave, as the screen shows it.
 */
class ResPopPopBoxUse(val rewardText: String)
