/*
 * Builds an InsurancePayerViewModel for a Scope, passing it the required and invalid error
 * messages read from string resources.
 */
package elroro.di

import android.content.Context
import elroro.parameter.ParametersHolder
import elroro.payment.InsurancePayerViewModel
import elroro.scope.Scope
import providence.nassau.mobile.providencehealth.R

/**
 * The Context is fetched once and reused for both lookups; parameters are ignored.
 */
val InsuranceValidationDefinition: Scope.(ParametersHolder) -> InsurancePayerViewModel =
    {
        val context = get<Context>()
        InsurancePayerViewModel(
            errorRequired = context.getString(R.string.bx_insurance_required),
            errorInvalid = context.getString(R.string.bx_insurance_invalid))
    }
