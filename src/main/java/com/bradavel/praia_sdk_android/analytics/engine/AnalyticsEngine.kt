/*
 * The process-wide analytics state: the last tracked event and the last set user property as flows
 * the host collects (and forwards to its analytics client), plus the event/property buses. Set
 * user properties are also kept in PropertyStore, so later events and the host can read them.
 */
package com.bradavel.praia_sdk_android.analytics.engine

import com.bradavel.praia_sdk_android.analytics.listener.AnalyticEventBus
import com.bradavel.praia_sdk_android.analytics.listener.UserPropertyEventBus
import com.bradavel.praia_sdk_android.analytics.models.AnalyticsEvent
import com.bradavel.praia_sdk_android.analytics.models.UserProperty
import com.bradavel.praia_sdk_android.analytics.storage.PropertyStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AnalyticsEngine private constructor() {
    private val events = MutableStateFlow<AnalyticsEvent?>(null)
    private val userProperties = MutableStateFlow<UserProperty?>(null)

    fun getEventFlow(): StateFlow<AnalyticsEvent?> = events.asStateFlow()

    fun getUserPropertyFlow(): StateFlow<UserProperty?> = userProperties.asStateFlow()

    fun trackEvent(event: AnalyticsEvent) {
        events.value = event
        AnalyticEventBus.post(event)
    }

    fun setUserProperty(property: UserProperty) {
        PropertyStore.putProperty(property.userPropertyType, property.userPropertyKey, property.userPropertyValue)
        userProperties.value = property
        UserPropertyEventBus.post(property)
    }

    companion object {
        private val engine = AnalyticsEngine()

        fun getEngine(): AnalyticsEngine = engine
    }
}
