/*
 * Provides RetailService from the owner's Koin container through a no-argument function that
 * resolves only when invoked.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import org.elroro.services.retail.RetailService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class RetailServiceLookup(private val owner: ComponentCallbacks,
                                   private val qualifier: Qualifier? = null,
                                   private val parameters: ParametersDefinition? = null) :
    Function0<RetailService> {
    /**
     * Every invocation performs its own container lookup with the stored qualifier and parameters.
     * Nothing is cached.
     */
    override fun invoke(): RetailService =
        owner.getKoin()
            .get<RetailService>(qualifier, parameters)
}
