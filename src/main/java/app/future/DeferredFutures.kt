/*
 * Wraps a coroutine Deferred as a Guava ListenableFuture. The adapter hands its completer to
 * registerCompletion, which waits for the Deferred to finish and passes on the result, the
 * exception or the cancellation.
 */
package app.future

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException

fun Deferred<*>.toListenableFuture(
    tag: Any? = "Deferred.asListenableFuture",
): ListenableFuture<Any?> =
    CallbackToFutureAdapter.getFuture { completer ->
        registerCompletion(tag, completer)
    }

@OptIn(ExperimentalCoroutinesApi::class)
private fun Deferred<*>.registerCompletion(
    tag: Any?,
    completer: CallbackToFutureAdapter.Completer<Any?>,
): Any? {
    invokeOnCompletion { error: Throwable? ->
        if (error != null) {
            // A cancelled Deferred reports a CancellationException, so the future is cancelled
            // instead of failing with that exception.
            if (error is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(error)
            }
        } else {
            // This branch runs only after completion with no error, so getCompleted returns the
            // value and does not throw.
            completer.set(getCompleted())
        }
    }
    // CallbackToFutureAdapter uses the value returned here as the future's debug label.
    return tag
}
