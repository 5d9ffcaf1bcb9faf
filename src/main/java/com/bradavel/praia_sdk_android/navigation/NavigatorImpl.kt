/*
 * The NavigationRouter over the SDK's process-wide navigation EventBus.
 */
package com.bradavel.praia_sdk_android.navigation

import kotlinx.coroutines.flow.SharedFlow

class NavigatorImpl : NavigationRouter {
    override val events: SharedFlow<NavigationEvent> get() = EventBus.events

    override fun navigate(event: NavigationEvent) = EventBus.publish(event)
}
