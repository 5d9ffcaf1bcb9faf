/*
 * Supplies a LocationService on demand through KoinManager, so it can be handed wherever a
 * no-argument Function0 is expected.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.services.LocationService
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppServicesFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<LocationService?> {
    override fun invoke(): LocationService? {
        // KoinManager is queried fresh on each invoke; qualifier and parameters may be null.
        val koin = KoinManager.getKoin()
        return koin.getOrNull(LocationService::class, this.qualifier, this.parameters);
    }
}
