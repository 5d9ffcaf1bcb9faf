/*
 * Builds an InsuranceSourceItem with the same label and the same positional 0 as
 * InsuranceSourceStateFactory. Here the Context type for get is inferred from the variable's
 * declared type instead of being written out.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.InsuranceSourceItem
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InsuranceSourceItemFactory :
    Function2<Scope, ParametersHolder, InsuranceSourceItem> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InsuranceSourceItem {
        val context: Context = scope.get()
        return InsuranceSourceItem(text = context.getString(R.string.bx_info_source_insurance), 0)
    }
}
