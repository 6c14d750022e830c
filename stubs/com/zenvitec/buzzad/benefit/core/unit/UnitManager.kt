// Stand-in for the BuzzAd Benefit ad SDK's unit settings (an ad service, not served): the server
// gives no unit any setting.
package com.zenvitec.buzzad.benefit.core.unit

class UnitManager
