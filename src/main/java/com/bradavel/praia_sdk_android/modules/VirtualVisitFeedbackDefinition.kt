/*
 * Supplies a new VirtualVisitFeedbackViewModel with no arguments and uses neither the scope nor
 * the parameters.
 */
package com.bradavel.praia_sdk_android.modules

import com.bradavel.praia_sdk_android.ui.virtualvisit.feedback.viewmodels.VirtualVisitFeedbackViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VirtualVisitFeedbackDefinition {
    fun create(scope: Scope, params: ParametersHolder): VirtualVisitFeedbackViewModel {
        return VirtualVisitFeedbackViewModel()
    }
}
