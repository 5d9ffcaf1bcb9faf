/*
 * Creates the region input for demographics, giving it the localized region-required message as
 * the error it shows when no region is chosen.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.RegionInput
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RegionInputDefinition {
    fun create(scope: Scope, params: ParametersHolder): RegionInput {
        return RegionInput(
            requiredInputErrorMessage = scope.get<Context>().getString(R.string.bx_region_required)
        )
    }
}
