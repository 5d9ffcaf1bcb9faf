/*
 * Supplies a DeclarationViewModel whose hint is the bx_someone_else string and whose second
 * argument is 1.
 */
package elroro.di

import android.content.Context
import elroro.patientinfo.DeclarationViewModel
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val someoneElseOptionDefinition: Definition<DeclarationViewModel> = {
    val hint = get<Context>().getString(R.string.bx_someone_else)
    DeclarationViewModel(hint, 1)
}
