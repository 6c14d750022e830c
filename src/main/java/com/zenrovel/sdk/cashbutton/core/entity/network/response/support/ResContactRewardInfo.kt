package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

/**
 * What an inquiry about an offer's reward must tell; empty when nothing is asked.
 */
class ResContactRewardInfo(val contactRequireMsg: String)
