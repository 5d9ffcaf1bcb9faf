/*
 * Supplies a VirtualService on demand by looking up its class with the stored qualifier and
 * parameters through KoinManager.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import org.elroro.services.virtualvisit.VirtualService
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VirtualServiceFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<VirtualService?> {
    /**
     * This class keeps no reference to the returned service.
     */
    override fun invoke(): VirtualService? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(VirtualService::class, this.qualifier, this.parameters);
    }
}
