package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import java.io.Serializable

/**
 * The host's texts and icons for the bridge point screen; what is not given is the SDK's.
 */
class BridgePointConfig(
    val title: String? = null,
    val description: String? = null,
    val rewardIcon: Int? = null,
    val highlightedRewardIcon: Int? = null,
    val appCurrencyIcon: Int? = null,
) : Serializable
