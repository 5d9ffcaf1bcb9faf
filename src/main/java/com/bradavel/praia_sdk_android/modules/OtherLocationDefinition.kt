/*
 * Creates the "other location" choice on the virtual visit landing screen, using the localized
 * label from resources as its only constructor argument.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.viewmodels.OtherLocationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OtherLocationDefinition {
    fun create(scope: Scope, params: ParametersHolder): OtherLocationViewModel {
        val label = scope.get<Context>()
            .getString(R.string.bx_virtual_visit_landing_other_location)
        return OtherLocationViewModel(label)
    }
}
