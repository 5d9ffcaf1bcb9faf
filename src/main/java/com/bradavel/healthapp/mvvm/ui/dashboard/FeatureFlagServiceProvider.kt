/*
 * Wraps a Koin lookup of FeatureFlagService as a no-argument function that can serve as a lazy
 * initializer.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.prilenex.featureflag.FeatureFlagService

class FeatureFlagServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FeatureFlagService {

    override fun invoke(): FeatureFlagService {
        // Each call resolves again. Koin throws if no FeatureFlagService definition matches the
        // qualifier.
        return callbacks.getKoin().get(
            FeatureFlagService::class,
            qualifier,
            parameters
        )
    }
}
