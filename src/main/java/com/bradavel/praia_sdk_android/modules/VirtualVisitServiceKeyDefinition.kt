/*
 * Builds the service key payment option used in virtual visit payment info, combining its
 * localized label with every validation and confirmation message it shows.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.ServiceKeyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VirtualVisitServiceKeyDefinition {

    fun create(scope: Scope, params: ParametersHolder): ServiceKeyViewModel {
        val ctx = scope.get<Context>()
        // The label and the number 2 are passed by position and the rest by name: two messages for
        // a missing or rejected key, then two for a key that was applied with or without a
        // remaining charge.
        return ServiceKeyViewModel(
            ctx.getString(R.string.bx_info_source_service_key),
            2,
            serviceKeyRequired = ctx.getString(R.string.bx_virtual_visit_service_key_required),
            serviceKeyInvalid = ctx.getString(R.string.bx_virtual_visit_service_key_invalid),
            serviceKeyAppliedNoChange = ctx.getString(R.string.bx_virtual_visit_service_key_applied_no_charge),
            serviceKeyAppliedWithChange = ctx.getString(R.string.bx_virtual_visit_service_key_applied_with_charge)
        )
    }
}
