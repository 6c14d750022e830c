package app.ui2

/**
 * Kotlin callers' names for [PedometerHelper.logError], which discards the message.
 */
object ErrorLogger {
    fun logError(message: String) = PedometerHelper.logError(message)
}

fun logError(message: String) = PedometerHelper.logError(message)
