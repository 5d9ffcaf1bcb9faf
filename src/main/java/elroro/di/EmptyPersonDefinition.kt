/*
 * Supplies Koin with a PatientDemographicsState built by its no-argument constructor.
 */
package elroro.di

import elroro.patientinfo.PatientDemographicsState
import org.koin.core.definition.Definition

val emptyPatientDefinition: Definition<PatientDemographicsState> = {
    PatientDemographicsState()
}
