/*
 * Scope definition producing a PaymentOptionViewModel labelled with the insurance-source string.
 */
package elroro.di

import android.content.Context
import elroro.parameter.ParametersHolder
import elroro.payment.PaymentOptionViewModel
import elroro.scope.Scope
import providence.nassau.mobile.providencehealth.R

/**
 * The ParametersHolder goes unused, and the Context is resolved from the Scope.
 */
val InsuranceSourceDefinition: Scope.(ParametersHolder) -> PaymentOptionViewModel = { PaymentOptionViewModel(get<Context>().getString(R.string.bx_info_source_insurance), 0) }
