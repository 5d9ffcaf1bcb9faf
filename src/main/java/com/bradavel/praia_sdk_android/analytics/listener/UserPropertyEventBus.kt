/*
 * Delivers user-property updates to coroutines collecting getEvents, in the same way the analytics
 * event bus does. post emits only while a collector is subscribed.
 */
package com.bradavel.praia_sdk_android.analytics.listener

import com.bradavel.praia_sdk_android.analytics.models.PraiaUserProperty

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object UserPropertyEventBus {
    /**
     * replay = 1 lets a collector that subscribes late still get the last emitted property.
     */
    private val events = MutableSharedFlow<PraiaUserProperty>(
        replay = 1,
        extraBufferCapacity = Channel.UNLIMITED
    )

    fun post(event: PraiaUserProperty) {
        if (hasSubscribers()) {
            events.tryEmit(event)
        } else {
            // A property posted with no collector is printed and dropped, and no later collector
            // can receive it.
            println("No subscribers to receive the event: $event")
        }
    }

    fun getEvents(): SharedFlow<PraiaUserProperty> {
        return events
    }

    fun hasSubscribers(): Boolean {
        return events.subscriptionCount.value > 0
    }
}
