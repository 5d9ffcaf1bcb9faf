/*
 * A single process-wide bus that passes analytics events to coroutines collecting getEvents. post
 * only emits while at least one collector is active.
 */
package com.bradavel.praia_sdk_android.analytics.listener

import com.bradavel.praia_sdk_android.analytics.models.AnalyticsEvent

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object AnalyticEventBus {
    /**
     * With replay = 1, a collector that subscribes later still receives the most recently emitted
     * event.
     */
    private val events = MutableSharedFlow<AnalyticsEvent>(replay = 1, extraBufferCapacity = Channel.UNLIMITED)

    fun post(event: AnalyticsEvent) {
        if (hasSubscribers()) {
            // tryEmit does not suspend, so post can be called from ordinary non-coroutine code.
            events.tryEmit(event)
        } else {
            // An event posted while nobody is collecting is only printed. It is never emitted, so
            // it is not replayed later.
            println("No subscribers to receive the event: $event")
        }
    }

    fun getEvents(): SharedFlow<AnalyticsEvent> {
        return events
    }

    fun hasSubscribers(): Boolean {
        return events.subscriptionCount.value > 0
    }
}
