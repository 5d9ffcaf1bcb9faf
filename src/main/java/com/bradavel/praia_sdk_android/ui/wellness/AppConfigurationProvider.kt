/*
 * Resolves AppConfiguration from KoinManager's global container whenever it is invoked, forwarding
 * the optional qualifier and parameters. The fragment's lazy wrapper limits this to first use, and
 * the fragment reads display URL configs from the result.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AppConfigurationProvider(

    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null

) : Function0<AppConfiguration> by {
    KoinManager.koin.get<AppConfiguration>(
        clazz = AppConfiguration::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
