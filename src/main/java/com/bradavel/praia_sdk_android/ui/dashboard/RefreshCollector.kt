/*
 * Turns every string emitted by a collected flow into a refresh method call sent to the fragment's
 * Flutter host.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import kotlinx.coroutines.flow.FlowCollector

class RefreshCollector(private val fragment: DashboardFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        onRefresh(value)
    }

    /**
     * Asks the Flutter side to refresh the dashboard when an event triggers it
     */
    private suspend fun onRefresh(value: String) {
        // When flutterHost is null nothing is sent; the reply goes to a handler the fragment
        // creates for this call.
        fragment.flutterHost?.sendMethodCall(
            methodName = "refresh",
            args = listOf("dashboard-refresh"),
            result = fragment.createFlutterResultHandler()
        )
    }
}
