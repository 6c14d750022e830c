package app.future

import P6.U_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException

fun U_2<*>.toListenableFuture(
    tag: Any? = "Deferred.asListenableFuture",
): ListenableFuture<Any?> =
    CallbackToFutureAdapter.getFuture { completer ->
        registerCompletion(tag, completer)
    }

private fun U_2<*>.registerCompletion(
    tag: Any?,
    completer: CallbackToFutureAdapter.Completer<Any?>,
): Any? {
    p { error: Throwable? ->
        if (error != null) {
            // Cancellation is mapped to setCancelled, so the future reports isCancelled instead of
            // failing with an ExecutionException.
            if (error is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(error)
            }
        } else {
            completer.set(h())
        }
    }
    // The returned tag only labels the future in its toString output.
    return tag
}
