/*
 * The offerwall's total available reward, as a single number.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

class ResOfferWallAvailableReward(val totalAvailableReward: Int)
