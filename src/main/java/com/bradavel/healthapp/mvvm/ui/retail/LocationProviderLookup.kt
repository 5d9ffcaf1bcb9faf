/*
 * Gives lazy-style access to LocationProvider through the owner's Koin container. It resolves only
 * when the function is invoked.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import elroro.retail.clinic.LocationProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class LocationProviderLookup(private val owner: ComponentCallbacks,
                           private val qualifier: Qualifier? = null,
                           private val parameters: ParametersDefinition? = null) :
    Function0<LocationProvider> {
    /**
     * Each call performs a new get with the stored qualifier and parameters. This class holds no
     * instance between calls.
     */
    override fun invoke(): LocationProvider =
        owner.getKoin()
            .get<LocationProvider>(qualifier, parameters)
}
