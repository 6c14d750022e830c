// Stand-in for the BuzzAd Benefit ad SDK's campaign event sender (an ad service, not served): the
// beacons and impression calls it is given go nowhere.
package com.zenvitec.buzzad.benefit.core.campaign

class CampaignEventDispatcher {
    fun dispatch(urls: List<String>) {}
}
