/*
 * Supplies a new BadgeViewModel with default state and uses neither the scope nor the parameters.
 */
package com.bradavel.praia_sdk_android.modules

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.badge.BadgeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BadgeViewModelDefinition {
    fun create(scope: Scope, params: ParametersHolder): BadgeViewModel = BadgeViewModel()
}
