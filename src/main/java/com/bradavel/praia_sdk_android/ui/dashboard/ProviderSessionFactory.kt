/*
 * Supplies a PcpWaitTimesViewModel on demand through KoinManager, using the qualifier and
 * parameters captured when the factory was constructed.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.ui.provider.PcpWaitTimesViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ProviderSessionFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<PcpWaitTimesViewModel?> {
    /**
     * This class keeps no reference to what it returns, so every call looks it up again.
     */
    override fun invoke(): PcpWaitTimesViewModel? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(PcpWaitTimesViewModel::class, this.qualifier, this.parameters);
    }
}
