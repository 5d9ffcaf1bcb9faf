/*
 * Resolves the AnalyticClient from the Koin container of the given Android component when invoked,
 * using the stored qualifier and optional parameter supplier.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import com.bradavel.analytics.AnalyticClient
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AnalyticClientLazyInjection(val `$this_analyticClient`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<AnalyticClient>(0), Function0<AnalyticClient> {
    /**
     * Each call runs a fresh Koin lookup, and whether the same client comes back depends on how
     * its definition is declared.
     */
    override fun invoke(): AnalyticClient = `$this_analyticClient`.getKoin().get(AnalyticClient::class, `$qualifier`, `$parameters`)
}
