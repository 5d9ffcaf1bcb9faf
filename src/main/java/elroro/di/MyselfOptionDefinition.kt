/*
 * Supplies a PatientInformationViewModel whose hint is the bx_myself string and whose second
 * argument is the number 0.
 */
package elroro.di

import android.content.Context
import elroro.patientinfo.PatientInformationViewModel
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val myselfOptionDefinition: Definition<PatientInformationViewModel> = {
    val hint = get<Context>().getString(R.string.bx_myself)
    PatientInformationViewModel(hint, 0)
}
