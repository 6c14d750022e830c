/*
 * Exposes an asynchronous measurement manager to callers that want Guava ListenableFuture results
 * instead of suspend calls. The companion's create wraps the manager obtained for a Context in a
 * private implementation. Each wrapper method starts a coroutine on Dispatchers.Default that runs
 * the matching manager call, then adapts the Deferred with asListenableFuture. The call's return
 * value, or Unit, becomes the future's value. No state is shared between calls apart from the
 * wrapped manager.
 */
package app.ads.measurement

import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.ads.measurement.api.DeletionRequest
import app.ads.measurement.api.MeasurementManager
import app.ads.measurement.api.WebSourceRequest
import app.ads.measurement.api.WebTriggerRequest
import app.future.asListenableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

abstract class MeasurementFutures {

    /**
     * Holds the one manager instance that every method of this wrapper delegates to.
     */
    private class MeasurementFuturesImpl(private val mMeasurementManager: MeasurementManager) :
        MeasurementFutures() {

        override fun getStatus(): ListenableFuture<Int> {
            // Each call builds a fresh CoroutineScope with no parent job, so no shared scope here
            // cancels it; the Int returned by the manager becomes the future's value.
            return CoroutineScope(Dispatchers.Default).async { mMeasurementManager.getStatus() }.asListenableFuture()
        }

        override fun registerSource(
            attributionSource: Uri, inputEvent: InputEvent?
        ): ListenableFuture<Unit> {
            return CoroutineScope(Dispatchers.Default).async {
                mMeasurementManager.registerSource(attributionSource, inputEvent)
            }.asListenableFuture()
        }

        override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
            return CoroutineScope(Dispatchers.Default).async {
                mMeasurementManager.registerTrigger(trigger)
            }.asListenableFuture()
        }

        fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit> {
            return CoroutineScope(Dispatchers.Default).async {
                mMeasurementManager.deleteRegistrations(deletionRequest)
            }.asListenableFuture()
        }

        fun registerWebSource(request: WebSourceRequest): ListenableFuture<Unit> {
            return CoroutineScope(Dispatchers.Default).async {
                mMeasurementManager.registerWebSource(request)
            }.asListenableFuture()
        }

        fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<Unit> {
            return CoroutineScope(Dispatchers.Default).async {
                mMeasurementManager.registerWebTrigger(request)
            }.asListenableFuture()
        }
    }

    abstract fun getStatus(): ListenableFuture<Int>
    abstract fun registerSource(attributionSource: Uri, inputEvent: InputEvent?): ListenableFuture<Unit>
    abstract fun registerTrigger(trigger: Uri): ListenableFuture<Unit>

    companion object {

        @JvmStatic
        fun create(context: Context): MeasurementFutures? {
            val impl = MeasurementManager.create(context) ?: return null
            return MeasurementFuturesImpl(impl)
        }
    }
}
