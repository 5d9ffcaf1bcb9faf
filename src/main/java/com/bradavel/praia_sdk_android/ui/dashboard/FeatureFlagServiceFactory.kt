/*
 * Supplies a FeatureFlagService on demand through KoinManager, using the qualifier and parameters
 * given when the factory was created.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeatureFlagServiceFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<FeatureFlagService?> {
    override fun invoke(): FeatureFlagService? {
        // Each call looks it up again and returns a null result unchanged.
        val koin = KoinManager.getKoin()
        return koin.getOrNull(FeatureFlagService::class, this.qualifier, this.parameters);
    }
}
