package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.app.Application
import com.dordavel.channel.plugin.android.ChannelPlugin

/**
 * The support chat the SDK offers ("actionSuggestion"): the chat plugin (com.dordavel), started
 * with the host application and opened at its lounge.
 */
internal object ChannelTalkHelper {

    fun init(application: Application) {
        ChannelPlugin.init(application)
    }

    fun open(activity: Activity) {
        ChannelPlugin.open(activity)
    }
}
