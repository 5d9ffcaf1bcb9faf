/*
 * Holds a single process-wide bus through which navigation events reach whoever is collecting
 * events. Callers use publish, and screens collect events, a hot SharedFlow that keeps one
 * replayed value.
 */
package com.bradavel.praia_sdk_android.navigation

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object EventBus {

    /*
        Publishes navigation events to its subscribers. The last event is replayed
        to new subscribers. Events wait in the buffer until every subscriber has taken them,
        so one published before a subscriber has taken the previous one is not lost.
     */

    private val mutableEvents = MutableSharedFlow<NavigationEvent>(
        replay = 1,
        extraBufferCapacity = Int.MAX_VALUE
    )

    val events: SharedFlow<NavigationEvent> = mutableEvents

    fun publish(event: NavigationEvent) {
        // An event sent while nothing is collecting is dropped, not stored, so the replay covers
        // only the last event emitted while someone was subscribed.
        if (hasSubscribers()) {
            mutableEvents.tryEmit(event)
        }else{
            println("No subscribers to receive the event: $event")
        }
    }

    fun hasSubscribers(): Boolean {
        return mutableEvents.subscriptionCount.value > 0
    }
}
