/*
 * Scope definition producing a PaymentInfoViewModel with the same label and number as
 * InsuranceSourceDefinition.
 */
package elroro.di

import android.content.Context
import elroro.parameter.ParametersHolder
import elroro.payment.PaymentInfoViewModel
import elroro.scope.Scope
import providence.nassau.mobile.providencehealth.R

/**
 * Each call resolves the Context and reads the string again; parameters are ignored.
 */
val InsuranceSourceOptionDefinition: Scope.(ParametersHolder) -> PaymentInfoViewModel = { PaymentInfoViewModel(get<Context>().getString(R.string.bx_info_source_insurance), 0) }
