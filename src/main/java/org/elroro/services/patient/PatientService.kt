package org.elroro.services.patient

import org.elroro.dal.DataObserver
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.services.virtualvisit.models.CatchmentArea

/**
 * Defines contract to interact with the elroro backend for patient management
 */
interface PatientService {
    /**
     * Returns the patient associated with currently logged in user
     *
     * @return - Patient observable.
     */
    fun getPatient(): DataObserver<ElroRoPatient>

    /**
     * Finds or creates a patient with specific ehr system
     *
     * @return - Patient observable.
     */
    fun findOrCreatePatient(
            ehrSystem: String,
            patientDemographics: PatientDemographics
    ): DataObserver<ElroRoPatient>

    /**
     * Finds or creates a patient with specific ehr system
     *
     * @return - Patient observable.
     */
    fun findOrCreateDependentPatient(
            ehrSystem: String,
            dependentPatientDemographics: PatientDemographics
    ): DataObserver<ElroRoPatient>


    /**
     * Returns observable that fetches catchment areas from healthcare service.
     *
     * @param residenceZipCode - zip code of the patient's residence.
     * @return - Catchment area observable.
     */
    fun getCatchmentArea(
            visitState: String,
            residenceState: String,
            residenceZipCode: String,
            brand: String
    ): DataObserver<CatchmentArea>

    /**
     * Returns the list of suffixes as strings
     */
    fun getSuffixes(): DataObserver<List<String>>

    /**
     * Deletes the patient account associated with the logged in access token.
     */
    fun deletePatientAccount(): DataObserver<Unit>
}
