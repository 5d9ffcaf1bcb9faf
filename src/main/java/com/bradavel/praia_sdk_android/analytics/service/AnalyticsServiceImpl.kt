/*
 * Forwards every analytics call to the engine from AnalyticsEngine.getEngine(), which is fetched
 * anew on each call. The event and user-property flows and the tracking methods therefore share
 * the engine's state, and none is held here.
 */
package com.bradavel.praia_sdk_android.analytics.service

import com.bradavel.praia_sdk_android.analytics.engine.AnalyticsEngine
import com.bradavel.praia_sdk_android.analytics.models.AnalyticsEvent
import com.bradavel.praia_sdk_android.analytics.models.UserProperty
import kotlinx.coroutines.flow.StateFlow

internal class AnalyticsServiceImpl : AnalyticsService {
    override fun getEventFlow(): StateFlow<AnalyticsEvent?> =
        AnalyticsEngine.getEngine().getEventFlow()

    override fun getUserPropertyFlow(): StateFlow<UserProperty?> =
        AnalyticsEngine.getEngine().getUserPropertyFlow()

    override fun trackEvent(praiaAnalyticsEvent: AnalyticsEvent) =
        AnalyticsEngine.getEngine().trackEvent(praiaAnalyticsEvent)

    /**
     * Sets properties one at a time in list order. An empty list does nothing, and a property that
     * appears twice is set twice.
     */
    override fun setUserProperties(praiaUserProperties: List<UserProperty>) {
        for (i in praiaUserProperties){
            AnalyticsEngine.getEngine().setUserProperty(i)
        }
    }

    override fun setUserProperty(praiaUserProperty: UserProperty) =
        AnalyticsEngine.getEngine().setUserProperty(praiaUserProperty)
}
