/*
 * Presents a widget's page. Widget events from the page reach onWidgetEvent as their key alone. A
 * close request from the page does not go to a callback; it ends the service through
 * destroyService.
 */
package com.zenrovel.pointhome.view

import android.content.Context
import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.view.base.BasePointHomePresenter
import org.json.JSONObject

/**
 * A widget's page: its widget events go to onWidgetEvent, and a close ends the service.
 */
internal class PointHomeWidgetPresenter(
    context: Context,
    private val onWidgetEvent: (String) -> Unit
) : BasePointHomePresenter(context) {

    override val NAME: String
        get() = "PointHomeWidgetPresenter"

    override fun requestWebViewFocus() {
        webView?.isFocusableInTouchMode = true
        webView?.requestFocus()
    }

    override fun closeMain(data: JSONObject) {
        destroyService()
    }

    /**
     * Only the event's key is passed on, so onWidgetEvent never sees the Event object itself.
     */
    override fun handleWidgetEvent(event: Event.Widget) {
        onWidgetEvent(event.key)
    }
}
