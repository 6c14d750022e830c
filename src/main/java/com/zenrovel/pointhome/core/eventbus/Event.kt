package com.zenrovel.pointhome.core.eventbus

import org.json.JSONObject

/**
 * What the page asks of the app. callback names the page function that gets the answer; the ad
 * entity, setting and position are the page's parameter text.
 */
sealed class Event {
    class Interstitial(val adEntity: String, val callback: String) : Event()
    class InterstitialReward(val adEntity: String, val callback: String) : Event()
    class Native(val adPosition: String, val callback: String) : Event()
    object Expire : Event()
    class Main(val data: JSONObject) : Event()
    class LoadNative(val adEntity: String, val callback: String) : Event()
    class Banner(val adSetting: String, val callback: String) : Event()
    class NativeClose(val callback: String) : Event()
    class BannerClose(val callback: String) : Event()
    class Widget(val key: String) : Event()
}
