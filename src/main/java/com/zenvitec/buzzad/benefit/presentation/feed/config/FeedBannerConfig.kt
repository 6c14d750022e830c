package com.zenvitec.buzzad.benefit.presentation.feed.config

import com.google.gson.annotations.SerializedName

/**
 * Where the feed shows its banner, as the remote config gives it.
 */
class FeedBannerConfig(val placement: Placement = Placement.NONE) {
    enum class Placement {
        @SerializedName("none") NONE,
        @SerializedName("header") HEADER,
        @SerializedName("overlay") OVERLAY,
    }
}
