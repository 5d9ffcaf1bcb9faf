/*
 * Supplies an InputModel whose only argument is the bx_virtual_visit_landing_other_location
 * string, used as its hint.
 */
package elroro.di

import android.content.Context
import elroro.input.InputModel
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val otherLocationDefinition: Definition<InputModel> = {
    val hint = get<Context>().getString(R.string.bx_virtual_visit_landing_other_location)
    InputModel(hint)
}
