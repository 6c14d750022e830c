/*
 * Passes click-beacon URL lists and impression URL lists to the same dispatcher call, one list at
 * a time.
 */
package com.zenvitec.buzzad.benefit.presentation.common

import android.content.Context
import com.zenvitec.buzzad.benefit.core.campaign.CampaignEventDispatcher
import com.zenvitec.buzzad.benefit.presentation.Launcher

/**
 * Sends an ad's click beacons and impressions for one feed session.
 */
class CampaignInteractor(
    private val context: Context,
    private val sessionId: String?,
    private val dispatcher: CampaignEventDispatcher,
    private val launcher: Launcher,
) {
    /**
     * For callers without a feed session; the session id is left null.
     */
    constructor(context: Context, dispatcher: CampaignEventDispatcher, launcher: Launcher) : this(context, null, dispatcher, launcher)

    fun callClickBeacons(beacons: List<String>) {
        dispatcher.dispatch(beacons)
    }

    fun impress(impressionUrls: List<String>) {
        dispatcher.dispatch(impressionUrls)
    }
}
