/*
 * Supplies AnalyticsClient for Kotlin's lazy. Each invoke() asks the global Koin container for it
 * with the optional qualifier and parameters, and lazy calls invoke() only on first access.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.analytics.models.AnalyticsClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AnalyticsModelProvider(

    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null

) : Function0<AnalyticsClient> by {
    KoinManager.koin.get<AnalyticsClient>(
        clazz = AnalyticsClient::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
