/*
 * Supplies a MyChartApi on demand by looking it up through KoinManager with the qualifier and
 * parameters given at construction.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MyChartServiceFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<MyChartApi?> {
    /**
     * The lookup runs again on every call; nothing is cached.
     */
    override fun invoke(): MyChartApi? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(MyChartApi::class, this.qualifier, this.parameters);
    }
}
