/*
 * Supplies a VirtualVisitSessionManager on demand through KoinManager, using the qualifier and
 * parameters fixed when the factory was built.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VirtualVisitManagerFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<VirtualVisitSessionManager?> {
    /**
     * Each invoke repeats the lookup, and a null result is passed straight back to the caller.
     */
    override fun invoke(): VirtualVisitSessionManager? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(VirtualVisitSessionManager::class, this.qualifier, this.parameters);
    }
}
