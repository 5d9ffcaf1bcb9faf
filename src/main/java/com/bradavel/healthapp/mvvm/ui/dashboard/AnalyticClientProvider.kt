/*
 * Wraps a Koin lookup of AnalyticClient as a no-argument function, so it can be passed straight to
 * lazy; each invoke resolves again with the stored qualifier and parameters.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import com.bradavel.analytics.AnalyticClient
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AnalyticClientProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AnalyticClient {

    override fun invoke(): AnalyticClient {
        return callbacks.getKoin().get(
            AnalyticClient::class,
            qualifier,
            parameters
        )
    }
}
