/*
 * Supplies a DashboardViewModel on demand by passing its class, qualifier and parameters to getOrNull on
 * the root scope of KoinManager.getKoin().
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.ui.dashboard.viewmodels.DashboardViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DashboardViewModelFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<DashboardViewModel?> {
    /**
     * Each invoke repeats the lookup; the nullable result is returned as is.
     */
    override fun invoke(): DashboardViewModel? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(DashboardViewModel::class, this.qualifier, this.parameters);
    }
}
