/*
 * Supplies a CrashReporter on demand, looking it up through KoinManager with the qualifier and
 * parameters captured at construction.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.CrashReporter
import com.bradavel.praia_sdk_android.KoinManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeatureConfigFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<CrashReporter?> {
    /**
     * The result is nullable and looked up anew on each call.
     */
    override fun invoke(): CrashReporter? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(CrashReporter::class, this.qualifier, this.parameters);
    }
}
