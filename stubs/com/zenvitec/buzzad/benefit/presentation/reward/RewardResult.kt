// Stand-in for the BuzzAd Benefit ad SDK's reward result (an ad service, not served).
package com.zenvitec.buzzad.benefit.presentation.reward

class RewardResult
