/*
 * Supplies a PatientService on demand by handing its class, qualifier and parameters to getOrNull on
 * the root scope of KoinManager.getKoin().
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import org.elroro.services.patient.PatientService
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PatientServiceFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<PatientService?> {
    override fun invoke(): PatientService? {
        // Nothing is cached between calls.
        val koin = KoinManager.getKoin()
        return koin.getOrNull(PatientService::class, this.qualifier, this.parameters);
    }
}
