package com.zenrovel.pointhome.core.eventbus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Hands events to whoever collects events at the time they are posted; post works from any
 * thread.
 */
class EventBus {
    private val flow = MutableSharedFlow<Event>(extraBufferCapacity = 16)
    val events: Flow<Event> = flow

    fun post(event: Event) {
        flow.tryEmit(event)
    }
}
