/*
 * Gives the fragment its FeatureFlagService. invoke() resolves it from the global Koin container
 * with the optional qualifier and parameters, and the wrapping lazy keeps the first result for
 * listening to the blog flag.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class FeatureFlagServiceProvider(

    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null

) : Function0<FeatureFlagService> by {
    KoinManager.koin.get<FeatureFlagService>(
        clazz = FeatureFlagService::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
