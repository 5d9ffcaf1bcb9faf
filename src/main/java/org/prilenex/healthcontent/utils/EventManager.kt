/*
 * Collects the feature's analytics events: each tracked event is logged and published on events,
 * which the host app may collect (HealthContentCore.eventManger) to forward to its analytics.
 */
package org.prilenex.healthcontent.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.prilenex.logging.Logger2

class EventManager(private val logger: Logger2) {
    private val _events = MutableSharedFlow<AnalyticsEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<AnalyticsEvent> = _events.asSharedFlow()

    fun track(event: AnalyticsEvent) {
        logger.debug("HealthContent analytics: $event")
        _events.tryEmit(event)
    }
}
