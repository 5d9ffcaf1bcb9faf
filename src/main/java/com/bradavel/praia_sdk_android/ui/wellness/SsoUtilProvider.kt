/*
 * Resolves SsoSessionHelper from the global Koin container each time invoke() runs, passing the
 * optional qualifier and parameters. The fragment resolves it once through lazy and reads the
 * Datadog user ID from it.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoSessionHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class SsoUtilProvider(

    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null

) : Function0<SsoSessionHelper> by {
    KoinManager.koin.get<SsoSessionHelper>(
        clazz = SsoSessionHelper::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
