/*
 * Supplies ClinicScheduleRepository on demand from the Koin container of the given owner. It is
 * shaped as a no-argument function so resolution waits until it is invoked.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import elroro.retail.clinic.ClinicScheduleRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ClinicScheduleRepositoryLookup(private val owner: ComponentCallbacks,
                           private val qualifier: Qualifier? = null,
                           private val parameters: ParametersDefinition? = null) :
    Function0<ClinicScheduleRepository> {
    /**
     * Each call does its own lookup using the stored qualifier and parameter definition. Caching,
     * if any, comes from the registration.
     */
    override fun invoke(): ClinicScheduleRepository =
        owner.getKoin()
            .get<ClinicScheduleRepository>(qualifier, parameters)
}
