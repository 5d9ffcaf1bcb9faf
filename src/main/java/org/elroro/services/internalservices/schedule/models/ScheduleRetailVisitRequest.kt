/*
 * Builds the JSON request body for scheduling a retail visit. The factory from checks ehrSystem,
 * email and phone, then copies the chosen time slot's ids and ehrSystem into the visit
 * information. It then reads the patient's demographics for that EHR and takes their first
 * address. Only when the declaration is Other does it build an actor, from the actor patient's
 * first demographics link. Each failed check throws MissingInformationError, and the passed-in
 * visit information is changed in place before the demographics checks run.
 */
package org.elroro.services.internalservices.schedule.models

import com.fasterxml.jackson.annotation.JsonProperty

import org.elroro.services.errors.MissingInformationError
import org.elroro.services.models.BillingInformation
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.models.PaymentMethod
import org.elroro.services.models.SchedulingActorRequestModel
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.services.retail.models.RetailVisitInformation
import org.elroro.services.retail.models.TimeSlot
import org.elroro.util.EmailValidator
import org.elroro.util.PhoneValidator
import org.elroro.util.removeSpecialPhoneCharacters

/**
 * Fields serialize as visitDetails, patient, registrationModules and actor. The actor stays null
 * unless from builds one.
 */
data class ScheduleRetailVisitRequest(@JsonProperty("visitDetails") val visitDetails: RetailVisitInformation,
                                      @JsonProperty("patient") val schedulingPatientRequestModel: SchedulingPatientRequestModel,
                                      @JsonProperty("registrationModules") val registrationModules: RegistrationModules,
                                      @JsonProperty("actor") val schedulingActorRequestModel: SchedulingActorRequestModel? = null) {
    companion object {
        /**
         * Checks run in the order written, and the first failing one throws. A call that returns
         * has passed every check.
         */
        fun from(paymentMethod: PaymentMethod,
                 retailVisitInformation: RetailVisitInformation,
                 timeSlot: TimeSlot,
                 ehrSystem: String,
                 patientElroRoPatient: ElroRoPatient,
                 actorElroRoPatient: ElroRoPatient?): ScheduleRetailVisitRequest {

            // Only an empty string is rejected; a string of spaces passes this check.
            ehrSystem
                    .takeIf { it.isNotEmpty() }
                    ?: throw MissingInformationError("ehrSystem must not be empty")

            if (!EmailValidator.isValid(retailVisitInformation.userEmail)) {
                throw MissingInformationError("Invalid userEmail")
            }

            // The phone is validated in its raw form; removeSpecialPhoneCharacters is applied only
            // later, when the models are built.
            if (!PhoneValidator.isValid(retailVisitInformation.contactPhoneNumber)) {
                throw MissingInformationError("Invalid contactPhoneNumber format")
            }

            // This mutates the caller's object, so these values stay set even if a later check
            // throws. A null providerId from the slot is stored as an empty string.
            with(retailVisitInformation) {
                retailVisitInformation.departmentId = timeSlot.departmentId
                retailVisitInformation.providerId = timeSlot.providerId.orEmpty()
                retailVisitInformation.slotId = timeSlot.slotId
                retailVisitInformation.ehrSystem = ehrSystem
            }
            // Looked up with the same ehrSystem just written into the visit, so the demographics
            // match the EHR being booked.
            val dexDemographicsForEhr: PatientDemographics? = patientElroRoPatient
                    .getDemographicsForEhr(ehrSystem)

            @Suppress("FoldInitializerAndIfToElvis")
            if (dexDemographicsForEhr == null) {
                throw MissingInformationError(
                        "patientElroRoPatient does not have demographics in ehrSystem.  Please ensure the patient record has been created in the required EHR system: $ehrSystem.")
            }
            // Validate the patient's first address; throw the returned error if invalid
            dexDemographicsForEhr.validateFirstAddress()?.let {
                throw it
            }

            // Only the first address is sent; first() throws NoSuchElementException if the list is
            // empty.
            val dexDemographicsFirstAddress = dexDemographicsForEhr.addresses.first()

            // The patient's phone is the contact phone with special characters stripped; the email
            // is passed through unchanged.
            val schedulingPatientRequestModel = SchedulingPatientRequestModel(
                    patientElroRoPatient.patientGuid,
                    dexDemographicsFirstAddress,
                    retailVisitInformation.contactPhoneNumber.removeSpecialPhoneCharacters(),
                    retailVisitInformation.userEmail
            )

            // For any other declaration, actorElroRoPatient is ignored and no actor is sent.
            var actorRequestModel: SchedulingActorRequestModel? = null
            if (retailVisitInformation.patientDeclaration == PatientDeclaration.Other) {
                val patientDemographicsFromElroRoPatient = actorElroRoPatient
                        ?: throw MissingInformationError("actorElroRoPatient is missing when patientDeclaration == Other.")

                // Only the first demographics link supplies the actor's name, gender and
                // birthdate.
                val actorFirstDemographics = patientDemographicsFromElroRoPatient.demographicsLinks.firstOrNull()
                        ?: throw MissingInformationError("actorElroRoPatient has no demographics links")

                val actorRelationshipToPatient = retailVisitInformation.actorRelationshipToPatient
                        ?: throw MissingInformationError("actorRelationshipToPatient in RetailVisitInformation is null when patientDeclaration == Other.")

                // The actor gets the same stripped contact phone as the patient.
                actorRequestModel = SchedulingActorRequestModel(
                        actorFirstDemographics.name.given,
                        actorFirstDemographics.name.family,
                        retailVisitInformation.contactPhoneNumber.removeSpecialPhoneCharacters(),
                        actorFirstDemographics.gender,
                        actorFirstDemographics.birthdate,
                        actorRelationshipToPatient,
                        null
                )
            }

            // Billing carries only the payment method passed to from.
            return ScheduleRetailVisitRequest(
                    retailVisitInformation,
                    schedulingPatientRequestModel,
                    RegistrationModules(BillingInformation(paymentMethod)),
                    actorRequestModel

            )
        }
    }
}
