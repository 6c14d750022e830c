package com.zenvitec.buzzad.benefit.pop.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each value set is delivered to at most one observer, the first whose wrapper clears the pending
 * flag.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
	private val pending = AtomicBoolean(false)

	override fun observe(
		owner: LifecycleOwner,
		observer: Observer<in T>,
	) {
		super.observe(owner) { o ->
			// Deliver only a value set since the last delivery
			if (pending.compareAndSet(true, false)) {
				observer.onChanged(o)
			}
		}
	}

	override fun setValue(t: T?) {
		pending.set(true)
		super.setValue(t)
	}

	/** Emits an event without a value. */
	fun call() {
		// Null marks an event with no payload. It is still delivered, because setValue sets the
		// pending flag.
		setValue(null)
	}
}
