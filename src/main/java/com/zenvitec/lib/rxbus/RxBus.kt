package com.zenvitec.lib.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * An event bus: each event posted reaches the subscribers registered for its class.
 */
object RxBus {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> register(eventClass: Class<T>): Observable<T> = bus.ofType(eventClass)
}
