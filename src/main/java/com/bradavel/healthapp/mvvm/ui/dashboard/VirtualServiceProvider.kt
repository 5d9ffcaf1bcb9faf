/*
 * Wraps a Koin lookup of VirtualService as a no-argument function, so it can be passed to lazy.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import org.elroro.services.virtualvisit.VirtualService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VirtualServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> VirtualService {

    override fun invoke(): VirtualService {
        // Resolves afresh on every call. Whether the same instance comes back depends on how
        // VirtualService is declared to Koin.
        return callbacks.getKoin().get(
            VirtualService::class,
            qualifier,
            parameters
        )
    }
}
