/*
 * The demographics on record for the patient-information form (null while none are known).
 */
package com.bradavel.praia_sdk_android.ui.demographics.patientinformation

import androidx.databinding.BaseObservable
import org.elroro.services.patient.models.PatientDemographics

class PatientInformationState : BaseObservable() {
    var demographics: PatientDemographics? = null
        set(value) {
            field = value
            notifyChange()
        }
}
