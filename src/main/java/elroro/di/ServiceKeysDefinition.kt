/*
 * Builds a ServiceKeyViewModel from a title, an infoSourceType fixed at 2, and four messages: key
 * missing, key invalid, key applied with no charge, and key applied with a charge.
 */
package elroro.di

import android.content.Context
import elroro.payment.ServiceKeyViewModel
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

/**
 * Because every argument is named, each string stays bound to its parameter even if the lines are
 * reordered.
 */
val ServiceKeyViewModelDefinition: Definition<ServiceKeyViewModel> = {
    val context = get<Context>()
    ServiceKeyViewModel(
        checkInServiceTitle = context.getString(R.string.bx_info_source_service_key),
        infoSourceType = 2,
        serviceKeyRequired = context.getString(R.string.bx_virtual_visit_service_key_required),
        serviceKeyInvalid = context.getString(R.string.bx_virtual_visit_service_key_invalid),
        serviceKeyAppliedNoCharge = context.getString(R.string.bx_virtual_visit_service_key_applied_no_charge),
        serviceKeyAppliedWithCharge = context.getString(R.string.bx_virtual_visit_service_key_applied_with_charge)
    )
}
