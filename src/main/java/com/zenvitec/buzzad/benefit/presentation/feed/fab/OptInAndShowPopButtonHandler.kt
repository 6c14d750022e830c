package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context
import android.view.View

/**
 * The feed's "show pop" button: its text and what a click does. The host may set its own class in
 * the feed config.
 */
interface OptInAndShowPopButtonHandler {
    fun init(unitId: String, optInAndShowCommand: OptInAndShowCommand)

    fun getOptInAndShowPopButtonText(context: Context): String

    fun onOptInAndShowPopButtonClick(view: View)
}
