/*
 * Resolves PatientRepository from the owner's Koin container on demand, wrapped as a no-argument
 * function.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import elroro.common.PatientRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PatientRepositoryLookup(private val owner: ComponentCallbacks,
                           private val qualifier: Qualifier? = null,
                           private val parameters: ParametersDefinition? = null) :
        Function0<PatientRepository> {
    /**
     * Repeats the lookup on every invocation using the stored qualifier and parameter definition.
     * No result is kept here.
     */
    override fun invoke(): PatientRepository =
        owner.getKoin()
            .get<PatientRepository>(qualifier, parameters)
}
