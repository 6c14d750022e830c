package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.content.Context

/**
 * The support chat the SDK offers ("actionSuggestion"). The chat plugin (com.dordavel) is joined
 * here by its own issue; until then there is no chat to set up or open.
 */
internal object ChannelTalkHelper {
    fun init(context: Context) {}

    fun open(activity: Activity) {}
}
