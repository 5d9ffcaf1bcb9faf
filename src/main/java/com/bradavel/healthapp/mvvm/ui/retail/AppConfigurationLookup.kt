/*
 * Wraps a Koin lookup of AppConfiguration in a no-argument function. The owner's container is only
 * consulted when the function is invoked, not when this object is built.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class AppConfigurationLookup(private val owner: ComponentCallbacks,
                                      private val qualifier: Qualifier? = null,
                                      private val parameters: ParametersDefinition? = null) :
    Function0<AppConfiguration> {
    /**
     * Resolves again on each call with the same qualifier and parameter definition. Any sharing of
     * one instance comes from the registration, not from here.
     */
    override fun invoke(): AppConfiguration =
        owner.getKoin()
            .get<AppConfiguration>(qualifier, parameters)
}
