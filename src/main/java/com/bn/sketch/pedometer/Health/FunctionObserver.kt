/*
 * Adapts a one-argument Kotlin function to a LiveData Observer. Equality and hash code go through
 * the wrapped function, so two wrappers around the same function compare equal as observers.
 */
package com.bn.sketch.pedometer.Health

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every change to a Kotlin function.
internal class FunctionObserver(private val function: Function1<Any?, *>) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(o: Any?) {
        function.invoke(o)
    }

    override fun equals(o: Any?): Boolean =
        if (o is Observer<*> && o is FunctionAdapter)
            functionDelegate == o.functionDelegate
        else false

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function

}
