/*
 * Exposes FeatureFlagService from the owner's Koin container as a no-argument function, so
 * resolution happens only when it is invoked.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import org.prilenex.featureflag.FeatureFlagService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FeatureFlagServiceLookup(private val owner: ComponentCallbacks,
                                        private val qualifier: Qualifier? = null,
                                        private val parameters: ParametersDefinition? = null) :
    Function0<FeatureFlagService> {
    /**
     * Looks the service up again on each call with the stored qualifier and parameters. Any
     * single-instance behaviour must come from the registration.
     */
    override fun invoke(): FeatureFlagService =
        owner.getKoin()
            .get<FeatureFlagService>(qualifier, parameters)
}
