/*
 * Supplies a ProviderService on demand through KoinManager, using the qualifier and parameters
 * fixed at construction.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import org.elroro.services.provider.ProviderService
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ProviderServiceFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<ProviderService?> {
    override fun invoke(): ProviderService? {
        // Either argument may be null; the lookup runs again on every call.
        val koin = KoinManager.getKoin()
        return koin.getOrNull(ProviderService::class, this.qualifier, this.parameters);
    }
}
