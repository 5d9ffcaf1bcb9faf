/*
 * Supplies a PraiaDatadogLogger on demand, passing the class, qualifier and parameters fixed at
 * construction to getOrNull on the root scope of KoinManager.getKoin().
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.logging.datadog.PraiaDatadogLogger
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DatadogLoggerFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<PraiaDatadogLogger?> {
    /**
     * No instance is kept between calls.
     */
    override fun invoke(): PraiaDatadogLogger? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(PraiaDatadogLogger::class, this.qualifier, this.parameters);
    }
}
