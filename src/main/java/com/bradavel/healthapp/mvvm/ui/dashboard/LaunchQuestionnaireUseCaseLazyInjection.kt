/*
 * Resolves the LaunchQuestionnaireUseCase from Koin on demand, reaching the container through the
 * stored Android component and passing along the stored qualifier and parameter supplier.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.questionnaire.LaunchQuestionnaireUseCase
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LaunchQuestionnaireUseCaseLazyInjection(val `$this_launchQuestionnaireUseCase`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<LaunchQuestionnaireUseCase>(0), Function0<LaunchQuestionnaireUseCase> {
    /**
     * Whether a new use case object is built on each call depends on whether its Koin definition
     * is a single or a factory.
     */
    override fun invoke(): LaunchQuestionnaireUseCase = `$this_launchQuestionnaireUseCase`.getKoin().get(LaunchQuestionnaireUseCase::class, `$qualifier`, `$parameters`)
}
