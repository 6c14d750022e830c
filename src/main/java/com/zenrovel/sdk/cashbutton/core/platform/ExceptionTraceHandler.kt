/*
 * Records uncaught crashes that involve this SDK, and later uploads the saved reports. The
 * instance's handler builds a text report from the exception message, a timestamp, the direct
 * cause's frames and the thrown exception's frames. It saves that report to
 * PrefRepository.Platform.crashLog only when some frame contains the SDK package name. It then
 * passes the crash to whatever default handler existed when the instance was created.
 * requestExceptionTrace posts the stored innerCrashLog and crashLog through ApiLog.postCrash and
 * clears each one only after its upload succeeds. A failed upload leaves the report in place for
 * the next call.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiLog
import org.joda.time.DateTime

internal class ExceptionTraceHandler : Thread.UncaughtExceptionHandler {
    /**
     * The default handler captured at construction, which may be null; every crash is passed on to
     * it.
     */
    private val handler: Thread.UncaughtExceptionHandler?
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // The outer try/finally makes sure the previous handler still runs when building or saving
        // the report fails; the inner catch handles Exception but not Error.
        try {
            try {
                val stackTraceElement = StringBuilder()
                    .append(ex.message ?: "unknown error")
                    .appendLine()
                    .append(DateTime().toString("yyyy.MM.dd HH:mm:ss"))
                    .appendLine()
                // This becomes true at the first frame that contains the SDK package, in either
                // trace, and stays true after that.
                var isCheck = false
                // Only the direct cause is written out; a cause's own causes are not followed.
                if (ex.cause != null) {
                    stackTraceElement.appendLine("# cause trace ---------")
                    val exceptionCause = ex.cause
                    if (exceptionCause != null) {
                        stackTraceElement.appendLine(exceptionCause.toString())
                        for (traceElement in exceptionCause.stackTrace) {
                            val trace = traceElement.toString()
                            if (isCheck.not()) {
                                isCheck = trace.contains("com.zenrovel.sdk.cashbutton")
                            }
                            stackTraceElement.appendLine(trace)
                        }
                    }
                }
                stackTraceElement.appendLine("# stack trace ---------")
                for (traceElement in ex.stackTrace) {
                    val trace = traceElement.toString()
                    if (isCheck.not()) {
                        isCheck = trace.contains("com.zenrovel.sdk.cashbutton")
                    }
                    stackTraceElement.appendLine(traceElement.toString())
                }
                // Crashes with no SDK frame are not saved, only passed on to the previous handler.
                if (isCheck) {
                    // The new report overwrites any earlier report that was never uploaded, so
                    // only the latest crash is kept.
                    PrefRepository.Platform.crashLog = stackTraceElement.toString()
                    LogTracer.e {
                        val log = stackTraceElement.toString()
                        "${ExceptionTraceHandler::class.java.simpleName} -> $log"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // the default UncaughtExceptionHandler prints the stack trace
            handler?.uncaughtException(thread, ex)
        }
    }

    companion object {
        fun requestExceptionTrace() {
            LogTracer.e {
                "ExceptionTraceHandler -> requestExceptionTrace"
            }
            // The inner report is posted first; the two uploads are independent, and neither one
            // waits for the other's callback.
            fetchInnerCrashLog()
            fetchCrashLog()
        }

        private fun fetchCrashLog() {
            try {
                val logData = PrefRepository.Platform.crashLog
                if (logData.isNotEmpty()) {
                    // The first line of the stored report is the exception message, or "unknown
                    // error" when the message was null, and it becomes the crash reason.
                    ApiLog.postCrash(
                        reason = logData.lines().firstOrNull() ?: "unknown error(no message)",
                        log = logData,
                        callback = object : IEnvelopeCallback<ResVoid> {
                            override fun onSuccess(success: ResVoid) {
                                // The report is cleared only on success, so a failed upload is
                                // retried the next time requestExceptionTrace runs.
                                PrefRepository.Platform.crashLog = ""
                                if (CashButtonConfig.appDeveloper) {
                                    CashButtonConfig.appContext.showToast("Send Crash Log Complete !!")
                                }
                            }

                            override fun onFailure(failure: EnvelopeFailure) {
                                if (CashButtonConfig.appDeveloper) {
                                    CashButtonConfig.appContext.showToast("Send Crash Log Fail !!")
                                }
                            }
                        },
                    )
                }
            } catch (e: Exception) {
                // Exceptions thrown while reading preferences or starting the upload are printed
                // and swallowed, so the caller never sees them.
                e.printStackTrace()
            }
        }

        private fun fetchInnerCrashLog() {
            try {
                val logData = PrefRepository.Platform.innerCrashLog
                if (logData.isNotEmpty()) {
                    ApiLog.postCrash(
                        reason = "!!! Very Important Error !!!",
                        log = logData,
                        callback = object : IEnvelopeCallback<ResVoid> {
                            override fun onSuccess(success: ResVoid) {
                                // innerCrashLog is read and cleared here but never written in this
                                // file; it follows the same clear-only-on-success rule as
                                // crashLog.
                                PrefRepository.Platform.innerCrashLog = ""
                                if (CashButtonConfig.appDeveloper) {
                                    CashButtonConfig.appContext.showToast("Send Crash Log Complete !!")
                                }
                            }

                            override fun onFailure(failure: EnvelopeFailure) {
                                if (CashButtonConfig.appDeveloper) {
                                    CashButtonConfig.appContext.showToast("Send Crash Log Fail !!")
                                }
                            }
                        }
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    init {
        // The default handler in place at construction time is the one that gets delegated to, so
        // a handler installed later is not called from here.
        handler = Thread.getDefaultUncaughtExceptionHandler()
    }
}
