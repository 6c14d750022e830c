// Stand-in for the BuzzAd Benefit ad SDK's pop icon position (an ad service, not served).
package com.zenvitec.buzzad.benefit.pop.popicon

class SidePosition(val side: Side, val verticalRatio: Float) {
    enum class Side { LEFT, RIGHT }
}
