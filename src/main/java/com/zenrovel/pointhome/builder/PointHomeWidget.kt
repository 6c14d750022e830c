/*
 * Opens a web dashboard page for a widget through a presenter that is tied to the host screen's
 * lifecycle. The constructor requires a LifecycleOwner context and registers an observer that
 * passes pause and destroy events to the presenter. serviceStart runs a validation flow and reads
 * the login data for an agreement flag. It then either asks the agreement listener first or opens
 * the page and notifies the dashboard listener. serviceStop tears everything down and nulls the
 * references, so the presenter and listeners must be set up again before the instance is reused.
 */
package com.zenrovel.pointhome.builder

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.zenrovel.pointhome.LifecycleObserver
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.core.utils.toBooleanValue
import com.zenrovel.pointhome.network.entity.SessionFunctions
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.statehelper.PointHomeDataValidate
import com.zenrovel.pointhome.view.PointHomeWidgetPresenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

public class PointHomeWidget(context: Context) {

    internal var pointHomeWidgetPresenter: PointHomeWidgetPresenter? = null
    var dashboardStateListener: DashboardStateListener? = null
    private var widgetEventListener: WidgetEventListener? = null
    private var requestAgreementListener: RequestAgreementListener? = null

    private var lifecycle: Lifecycle? = null
    private var lifecycleObserver: LifecycleObserver? = null

    init {
        when (context) {
            // Rejecting other contexts here keeps every later lifecycle call valid, so the rest of
            // the class never needs to check for a missing lifecycle.
            !is LifecycleOwner -> {
                throw IllegalArgumentException("Context is not a LifecycleOwner")
            }

            else -> {
                // The callback reads widgetEventListener when each event fires, so a listener set
                // after construction still receives events.
                pointHomeWidgetPresenter = PointHomeWidgetPresenter(context = context) { widgetEventKey ->
                    widgetEventListener?.onWidgetEvent(widgetEventKey)
                }

                lifecycle = context.lifecycle
                lifecycleObserver = LifecycleObserver(
                    resumed = {
                        LogTracer.d { "resume - $context" }
                    },
                    paused = {
                        LogTracer.d { "pause - $context" }
                        pointHomeWidgetPresenter?.onPaused()
                    },
                    destroyed = {
                        LogTracer.d { "destroy - $context" }
                        pointHomeWidgetPresenter?.onDestroyed()
                    },
                )
                // This is the only registration, and serviceStop removes it; without the removal
                // the destroyed callback could still reach a presenter that was already torn down.
                lifecycle?.addObserver(lifecycleObserver!!)
            }
        }
    }

    /**
     * With the default empty actionID the target page ends in a slash, for example widgetID "w1"
     * gives "<startPage>/widget/w1/".
     */
    public fun serviceStart(widgetID: String, actionID: String = "") {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Each result from the validation flow is handled in turn; return@collect only
                // leaves the current lambda call and does not cancel collection.
                PointHomeDataValidate.handleResultRequests().collect { result ->
                    when (result.isSuccess) {
                        true -> {
                            // The raw login string is parsed again on every start; a malformed
                            // value throws, and the catch below reports it through openFail.
                            val isNeedAgreement: Boolean = JSONObject(PointHomeSDK.sessionData.loginRaw).toBooleanValue(key = "needAgreement")
                            LogTracer.d { "needAgreement : $isNeedAgreement" }
                            when (isNeedAgreement) {
                                true -> {
                                    // No page opens here and no failure is reported; whether the
                                    // page opens depends on how the agreement listener reacts.
                                    agreementRequest(widgetId = widgetID, actionId = actionID)
                                }

                                else -> {
                                    pointHomeWidgetPresenter?.startServiceSetup(targetPage = "${PointHomeSDK.serviceData.startPage}/widget/${widgetID}/$actionID")
                                    dashboardStateListener?.dashboardOpen(caller = PointHomeSDK.CallResource.NATIVE)
                                }
                            }
                        }

                        else -> {
                            dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
                            return@collect
                        }
                    }
                }
            } catch (e: Exception) {
                LogTracer.e { "discountService error - ${e.stackTraceToString()}" }
                dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
            }
        }
    }

    private fun agreementRequest(widgetId: String, actionId: String = "") {
        // If no agreement listener has been set, this call does nothing and the start request is
        // silently dropped.
        requestAgreementListener?.RequestAgreemenResult {
            when (it) {
                true -> {
                    // Registration runs on the IO dispatcher, and serviceStart then launches its
                    // own Main coroutine, so the flag is checked again after registration. Only
                    // PointHomeError is caught here.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            SessionFunctions.userRegistration(data = PointHomeSDK.serviceData, userKey = PrefRepository.Account.userKey)
                            serviceStart(widgetID = widgetId, actionID = actionId)
                        } catch (e: PointHomeError) {
                            dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
                        }
                    }
                }

                else -> {
                    // A false result is only logged, and any other result does nothing.
                    when (it) {
                        false -> {
                            LogTracer.e { "need agreement fail" }
                            return@RequestAgreemenResult
                        }

                        else -> Unit
                    }
                }
            }

        }
    }

    /**
     * The steps run in a fixed order: clear focus, destroy the presenter, send the close event,
     * then unregister the observer. The close event is sent only when PointHomeSDK.caller is
     * non-null.
     */
    public fun serviceStop() {
        try {
            pointHomeWidgetPresenter?.clearWebViewFocus()
            pointHomeWidgetPresenter?.onDestroyed()
            PointHomeSDK.caller?.let { caller ->
                dashboardStateListener?.dashboardClose(caller = caller)
            }
            lifecycleObserver?.let { observer ->
                lifecycle?.removeObserver(observer)
            }
        } catch (e: Exception) {
            LogTracer.e { "serviceStop error - ${e.stackTraceToString()}" }
        } finally {
            widgetEventListener = null
            pointHomeWidgetPresenter = null
            dashboardStateListener = null

            lifecycle = null
            lifecycleObserver = null
        }

    }

    /**
     * The listener is read only when an agreement is needed, so it must be set before that point
     * in serviceStart.
     */
    public fun setAgreementListener(listener: RequestAgreementListener) {
        requestAgreementListener = listener
    }

    public fun setWidgetEventListener(listener: WidgetEventListener) {
        widgetEventListener = listener
    }

    companion object {
        private const val SOURCE_NAME: String = "PointHomeViewService"

        private const val MAX_REQUEST_COUNT = 3

    }

    private var requestCount = 0

}
