/*
 * Resolves ClinicWaitRepository through the owner's Koin container, packaged as a no-argument
 * function. The lookup waits until invoke is called.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import elroro.clinicwait.ClinicWaitRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ClinicWaitRepositoryLookup(private val owner: ComponentCallbacks,
                           private val qualifier: Qualifier? = null,
                           private val parameters: ParametersDefinition? = null) :
    Function0<ClinicWaitRepository> {
    /**
     * Performs a new container lookup per invocation with the stored qualifier and parameters.
     * Nothing is cached here.
     */
    override fun invoke(): ClinicWaitRepository =
        owner.getKoin()
            .get<ClinicWaitRepository>(qualifier, parameters)
}
