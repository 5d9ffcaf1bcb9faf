/*
 * Supplies an ErrorSelectorViewModel whose single argument is the region-required message, read
 * from the scope's Context.
 */
package elroro.di

import android.content.Context
import elroro.selector.ErrorSelectorViewModel
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val regionSelectValidationModelDefinition: Definition<ErrorSelectorViewModel> = {
    ErrorSelectorViewModel(get<Context>().getString(R.string.bx_region_required))
}
