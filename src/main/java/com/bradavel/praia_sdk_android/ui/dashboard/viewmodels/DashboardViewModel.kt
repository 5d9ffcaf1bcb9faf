/*
 * Dashboard screen state shared through Koin (one instance): whether it is loading, logging out or
 * locked while a visit is resumed, and the pipeline id of the deeplink that opened it. Observers
 * collect the flows.
 */
package com.bradavel.praia_sdk_android.ui.dashboard.viewmodels

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DashboardViewModel {
    private val loadingState = MutableStateFlow(false)
    private val loggingOutState = MutableStateFlow(false)
    private val screenLockedState = MutableStateFlow(false)
    private val pipelineIdState = MutableStateFlow<String?>(null)

    val loading: StateFlow<Boolean> = loadingState.asStateFlow()
    val loggingOut: StateFlow<Boolean> = loggingOutState.asStateFlow()
    val screenLocked: StateFlow<Boolean> = screenLockedState.asStateFlow()
    val pipelineId: StateFlow<String?> = pipelineIdState.asStateFlow()

    fun setLoading(loading: Boolean) {
        loadingState.value = loading
    }

    fun setLoggingOut(loggingOut: Boolean) {
        loggingOutState.value = loggingOut
    }

    fun setScreenLocked(locked: Boolean) {
        screenLockedState.value = locked
    }

    fun setPipelineId(pipelineId: String?) {
        pipelineIdState.value = pipelineId
    }
}
