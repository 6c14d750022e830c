// Stand-in for the BuzzAd Benefit ad SDK's core (an ad service, not served): the SDK company's
// servers are not rebuilt, so their addresses point at this machine, where nothing answers.
package com.zenvitec.buzzad.benefit.core

import com.zenvitec.buzzad.benefit.core.campaign.CampaignEventDispatcher

class BuzzAdBenefitCore {
    val campaignEventDispatcher = CampaignEventDispatcher()

    companion object {
        fun getBaseUrl(): String = "http://localhost/buzzad/"

        fun getLotteryUrl(): String = "http://localhost/buzzad/lottery/"
    }
}
