/*
 * Wraps a Koin lookup of PatientService as a no-argument function, so it can initialize a lazy
 * property.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import org.elroro.services.patient.PatientService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PatientServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PatientService {

    override fun invoke(): PatientService {
        // Resolves on every call. Whether the same instance comes back depends on how
        // PatientService is declared to Koin.
        return callbacks.getKoin().get(
            PatientService::class,
            qualifier,
            parameters
        )
    }
}
