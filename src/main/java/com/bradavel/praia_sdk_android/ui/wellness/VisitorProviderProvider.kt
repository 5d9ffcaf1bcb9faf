/*
 * Fetches AppVersionInfo from the global Koin container on every invoke(), with the optional
 * qualifier and parameters. The fragment's lazy wrapper resolves it once and reads the Tealium
 * visitor ID from it.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import com.bradavel.praia_sdk_android.AppVersionInfo
import com.bradavel.praia_sdk_android.KoinManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class VisitorProviderProvider(

    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null

) : Function0<AppVersionInfo> by {
    KoinManager.koin.get<AppVersionInfo>(
        clazz = AppVersionInfo::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
