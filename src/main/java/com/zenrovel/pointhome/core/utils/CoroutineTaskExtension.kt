/*
 * Gives subclasses an AsyncTask-style lifecycle. execute launches on the main dispatcher, calls
 * onPreExecute, runs doInBackground on IO and passes its result to onPostExecute.
 */
package com.zenrovel.pointhome.core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class CoroutineTaskExtension<Params, Result> {
    private var job: Job? = null
    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main) }

    protected open fun onPreExecute() {}
    protected abstract fun doInBackground(vararg params: Params): Result
    protected open fun onPostExecute(result: Result) {}

    /**
     * Cancels only the most recent execute, because job is overwritten on each call. Earlier
     * launches keep running.
     */
    fun cancel() {
        if (job != null && job!!.isActive) {
            job!!.cancel()
        }
    }

    /**
     * Cancels the whole lazily created scope. The scope is never recreated, so later execute calls
     * launch into a cancelled scope and do not run.
     */
    fun cancelAll() {
        if (coroutineScope.isActive) {
            coroutineScope.cancel()
        }
    }

    fun execute(vararg params: Params) {
        job = coroutineScope.launch {
            onPreExecute()
            // background work runs on IO, result is delivered back on the scope's dispatcher
            val result = async(Dispatchers.IO) { doInBackground(*params) }
            onPostExecute(result.await())
        }
    }
}
