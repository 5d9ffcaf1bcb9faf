/*
 * Builds the MyChart activation view model. The only dependency it wires in is the
 * FeatureFlagService from the Koin scope, and the parameters are ignored.
 */
package com.bradavel.praia_sdk_android.modules

import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.ui.mychart.activation.MyChartActivationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyChartActivationDefinition {
    fun create(scope: Scope, params: ParametersHolder): MyChartActivationViewModel {
        return MyChartActivationViewModel(
            featureFlag = scope.get<FeatureFlagService>()
        )
    }
}
