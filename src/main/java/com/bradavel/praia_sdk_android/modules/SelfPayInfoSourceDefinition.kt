/*
 * Creates the self-pay payment source option, labelled with the localized self-pay string from the
 * scope's Context; the parameters holder is ignored, so every call gives the same values.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.SelfPayInfoSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelfPayInfoSourceDefinition {
    fun create(scope: Scope, params: ParametersHolder): SelfPayInfoSource {
        val label = scope.get<Context>().getString(R.string.bx_info_source_self_pay)
        return SelfPayInfoSource(label, 1)
    }
}
