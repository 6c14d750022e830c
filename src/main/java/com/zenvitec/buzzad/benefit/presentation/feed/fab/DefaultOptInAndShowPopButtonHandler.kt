/*
 * Keeps the command passed to init and runs it when the button is clicked. The button text comes
 * from a string resource.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context
import android.view.View
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * Shows the pop at a click.
 */
open class DefaultOptInAndShowPopButtonHandler : OptInAndShowPopButtonHandler {
    private var optInAndShowCommand: OptInAndShowCommand? = null

    override fun init(unitId: String, optInAndShowCommand: OptInAndShowCommand) {
        this.optInAndShowCommand = optInAndShowCommand
    }

    override fun getOptInAndShowPopButtonText(context: Context): String = context.getString(R.string.bz_feed_opt_in_and_show_pop)

    override fun onOptInAndShowPopButtonClick(view: View) {
        // Before init the command is null, so a click does nothing.
        optInAndShowCommand?.execute()
    }
}
