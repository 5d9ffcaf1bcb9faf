/*
 * Holds optional patient demographics and exposes display strings built from them, each falling
 * back to an empty string when nothing is set. Assigning new demographics notifies bound observers
 * so these derived getters are read again.
 */
package elroro.patientinfo

import elroro.du.b1
import elroro.jt.e0
import elroro.viewmodel2.CompositeViewModel
import org.elroro.services.patient.models.PatientDemographics

class PatientDemographicsState : CompositeViewModel() {

    var patientDemographics: PatientDemographics? = null
        set(value) {
            field = value
            notifyPropertyChanged(98)
            notifyPropertyChanged(101)
            notifyPropertyChanged(97)
            notifyPropertyChanged(100)
        }

    val fullName: String
        get() {
            // Given and family names are joined by one space, so an empty given name still leaves
            // a leading space.
            return patientDemographics?.run { "${name.given} ${name.family}" } ?: ""
        }

    val homePhoneNumber: String
        get() {
            return patientDemographics?.run { homePhone } ?: ""
        }

    val formattedAddress: String
        get() {
            return patientDemographics?.addresses?.e0()?.run { "$city, $state $postalCode" } ?: ""
        }

    val addressLine: String
        get() {
            return patientDemographics?.addresses?.e0()?.let { "${it.line1} ${it.line2 ?: ""}".b1().toString() } ?: ""
        }
}
