/*
 * How SDK screens ask the host to navigate: they publish a NavigationEvent, and the host collects
 * events to switch tabs or open pages.
 */
package com.bradavel.praia_sdk_android.navigation

import kotlinx.coroutines.flow.SharedFlow

interface NavigationRouter {
    val events: SharedFlow<NavigationEvent>

    fun navigate(event: NavigationEvent)
}
