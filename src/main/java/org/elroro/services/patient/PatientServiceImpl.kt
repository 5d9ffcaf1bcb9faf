/*
 * Implements PatientService by checking arguments locally and turning any failure into a
 * Single.error; otherwise it calls the Retrofit PatientContract or HealthCareService. Network
 * chains pass through handleGeneralErrors and subscribeOnIO, and every public method ends with
 * subscribeForDataObs to hand back a DataObserver. The class holds no state of its own beyond its
 * two collaborators, so its methods may be called in any order.
 */
package org.elroro.services.patient

import io.reactivex.rxjava3.core.Single
import org.elroro.dal.DataObserver
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.handleGeneralErrors
import org.elroro.exts.withEhrSystem
import org.elroro.services.appointment.models.Identifier
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.internalservices.healthcare.HealthCareService
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.services.virtualvisit.models.CatchmentArea
import org.elroro.util.ZipCodeValidator

internal class PatientServiceImpl(private val patientContract: PatientContract,
                                  private val healthCareService: HealthCareService)
    : PatientService {

    /**
     * Kept as a raw Single, without subscribeForDataObs, so getPatient can wrap it;
     * findOrCreatePatient builds its own chain instead.
     */
    private fun fetchPatient(): Single<ElroRoPatient> {
        return patientContract.getPatient()
                .handleGeneralErrors()
                .subscribeOnIO()
    }

    override fun findOrCreatePatient(ehrSystem: String, patientDemographics: PatientDemographics): DataObserver<ElroRoPatient> {
        val result = when {
            // An empty ehrSystem fails before any request is made, and the error is delivered
            // through the DataObserver rather than thrown.
            ehrSystem.isEmpty() -> Single.error<ElroRoPatient>(MissingInformationError("ehrSystem must not be empty"))
            else -> {
                // Address validation only runs when the demographics themselves are valid
                val validationError = patientDemographics.validate() ?: patientDemographics.validateAllAddresses()
                if (validationError != null) {
                    Single.error<ElroRoPatient>(validationError)
                } else {
                    // The PatientGuid from the create call is discarded, and the patient is read
                    // back with getPatient so the result carries the server's full record. Both
                    // requests share the single handleGeneralErrors and subscribeOnIO applied
                    // below.
                    patientContract.createPatient(patientDemographics.withEhrSystem(ehrSystem))
                            .flatMap {
                                patientContract.getPatient()
                            }
                            .handleGeneralErrors()
                            .subscribeOnIO()
                }
            }
        }

        // The early Single.error branches reach this line without handleGeneralErrors or
        // subscribeOnIO.
        return result.subscribeForDataObs()
    }

    override fun getCatchmentArea(
            visitState: String,
            residenceState: String,
            residenceZipCode: String,
            brand: String
    ): DataObserver<CatchmentArea> {
        // Checks run top to bottom and the first failure wins, so an empty visitState with a bad
        // zip yields only "visitState must not be empty". ZipCodeValidator runs only once all four
        // strings are non-empty.
        val observable = when {
            visitState.isEmpty() -> Single.error<CatchmentArea>(MissingInformationError("visitState must not be empty"))
            residenceState.isEmpty() -> Single.error<CatchmentArea>(MissingInformationError("residenceState must not be empty"))
            residenceZipCode.isEmpty() -> Single.error<CatchmentArea>(MissingInformationError("residenceZipCode must not be empty"))
            brand.isEmpty() -> Single.error<CatchmentArea>(MissingInformationError("brand must not be empty"))
            !ZipCodeValidator.isValid(residenceZipCode) -> Single.error<CatchmentArea>(MissingInformationError("residenceZipCode is invalid"))
            else -> healthCareService.getCatchmentArea(visitState, residenceState, residenceZipCode, brand)
        }

        // Unlike in the find-or-create methods, the validation errors here also pass through
        // handleGeneralErrors.
        return observable
                .handleGeneralErrors()
                .subscribeOnIO()
                .subscribeForDataObs()
    }

    override fun findOrCreateDependentPatient(ehrSystem: String, dependentPatientDemographics: PatientDemographics): DataObserver<ElroRoPatient> {
        val result = when {
            ehrSystem.isEmpty() -> Single.error<ElroRoPatient>(MissingInformationError("ehrSystem must not be empty"))
            else -> {
                // Address validation only runs when the demographics themselves are valid
                val validationError = dependentPatientDemographics.validate() ?: dependentPatientDemographics.validateAllAddresses()
                if (validationError != null) {
                    Single.error<ElroRoPatient>(validationError)
                } else {
                    // There is no read-back here: the patient is assembled locally from the
                    // returned GUID, with null documents, one Identifier for ehrSystem, the
                    // demographics stamped with ehrSystem and no relationshipToPatient.
                    patientContract.createDependentPatient(dependentPatientDemographics.withEhrSystem(ehrSystem))
                            .map { guid -> ElroRoPatient(null, guid.patientGuid, listOf(Identifier(ehrSystem)), listOf(dependentPatientDemographics.withEhrSystem(ehrSystem))) }
                            .handleGeneralErrors()
                            .subscribeOnIO()
                }
            }
        }

        return result.subscribeForDataObs()
    }

    override fun getPatient(): DataObserver<ElroRoPatient> =
            fetchPatient().subscribeForDataObs()

    override fun getSuffixes(): DataObserver<List<String>> {
        return patientContract.getSuffixes()
                .handleGeneralErrors()
                .subscribeOnIO()
                .subscribeForDataObs()
    }

    /**
     * Deletes the patient account associated with the logged in access token.
     */
    override fun deletePatientAccount(): DataObserver<Unit> {
        // This uses the same wrapping as getSuffixes, and the Single<Unit> only signals
        // completion.
        return patientContract.deletePatientAccount()
                .handleGeneralErrors()
                .subscribeOnIO()
                .subscribeForDataObs()
    }
}
