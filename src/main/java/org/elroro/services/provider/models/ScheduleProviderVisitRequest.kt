/*
 * Builds the body for scheduling a provider visit from a ProviderVisitInformation, a time slot, an
 * EHR system name and patient records. from checks ehrSystem, email and phone before changing
 * anything, then writes slot data straight onto the caller's ProviderVisitInformation. That same
 * instance becomes visitDetails. The demographics and address checks run after that write, so when
 * they fail the passed object is already updated. Every failed check throws
 * MissingInformationError.
 */
package org.elroro.services.provider.models

import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.models.BillingInformation
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.models.PaymentMethod
import org.elroro.services.models.SchedulingActorRequestModel
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.retail.models.TimeSlot
import org.elroro.util.EmailValidator
import org.elroro.util.PhoneValidator
import org.elroro.util.removeSpecialPhoneCharacters

data class ScheduleProviderVisitRequest(
    @JsonProperty("visitDetails")
    val visitDetails: ProviderVisitInformation,
    @JsonProperty("patient")
    val patient: ProviderPatientRequestModel,
    @JsonProperty("billingInfo")
    val billingInformation: BillingInformation,
    @JsonProperty("actor")
    val schedulingActorRequestModel: SchedulingActorRequestModel? = null
) {
    companion object {
        fun from(paymentMethod: PaymentMethod,
                 providerVisitInformation: ProviderVisitInformation,
                 timeSlot: TimeSlot,
                 ehrSystem: String,
                 patientElroRoPatient: ElroRoPatient,
                 actorElroRoPatient: ElroRoPatient?): ScheduleProviderVisitRequest {
            // The same name is used below to look up demographics and is written into the visit
            // details.
            if (ehrSystem.isEmpty()) {
                throw MissingInformationError("ehrSystem must not be empty")
            }
            if (!EmailValidator.isValid(providerVisitInformation.userEmail)) {
                throw MissingInformationError("Invalid userEmail")
            }
            if (!PhoneValidator.isValid(providerVisitInformation.contactPhoneNumber)) {
                throw MissingInformationError("Invalid contactPhoneNumber format")
            }
            // Mutates the passed object in place rather than a copy.
            providerVisitInformation.departmentId = timeSlot.departmentId
            providerVisitInformation.slotId = timeSlot.slotId
            providerVisitInformation.ehrSystem = ehrSystem
            // Null ids on the slot become "".
            providerVisitInformation.nationalProviderId = timeSlot.providerNationalId.orEmpty()
            providerVisitInformation.visitTypeId = timeSlot.visitTypeId.orEmpty()
            // Always set to true, whatever the caller passed.
            providerVisitInformation.providerFlowPayment = true
            // Demographics are looked up per EHR system, and a patient not yet created in that
            // system fails here.
            val demographics = patientElroRoPatient.getDemographicsForEhr(ehrSystem)
                    ?: throw MissingInformationError("patientElroRoPatient does not have demographics in the specified ehrSystem.  Please ensure the patient record has been created in the required EHR system: $ehrSystem.")

            // validateFirstAddress returns an error to throw, or null to continue.
            demographics.validateFirstAddress()?.let {
                throw it
            }

            // Only the first address of those demographics is sent.
            val patient = ProviderPatientRequestModel(
                patientGuid = patientElroRoPatient.patientGuid,
                patientAddress = demographics.addresses.first()
            )
            // An actor is built only for PatientDeclaration.Other. For any other declaration it is
            // null, even when actorElroRoPatient is given.
            val schedulingActorRequestModel: SchedulingActorRequestModel? =
                if (providerVisitInformation.patientDeclaration == PatientDeclaration.Other) {
                    // The actor uses its first demographics link, whatever the EHR system, unlike
                    // the patient lookup above. Missing actor, links or relationship each throw
                    // their own error.
                    actorElroRoPatient?.let {
                        val actorDemographics = actorElroRoPatient.demographicsLinks.firstOrNull()
                                ?: throw MissingInformationError("actorElroRoPatient has no demographics links")
                        providerVisitInformation.actorRelationshipToPatient?.let {
                            SchedulingActorRequestModel(
                                firstName = actorDemographics.name.given,
                                lastName = actorDemographics.name.family,
                                phoneNumber = providerVisitInformation.contactPhoneNumber.removeSpecialPhoneCharacters(),
                                gender = actorDemographics.gender,
                                birthDate = actorDemographics.birthdate,
                                relationship = providerVisitInformation.actorRelationshipToPatient,
                                elroroId = actorElroRoPatient.patientGuid
                            )
                        } ?: throw MissingInformationError("actorRelationshipToPatient in ProviderVisitInformation is null when patientDeclaration == Other.")
                    } ?: throw MissingInformationError("actorElroRoPatient is missing when patientDeclaration == Other.")
                } else {
                    null
                }
            // Billing is built from the payment method alone.
            return ScheduleProviderVisitRequest(
                patient = patient,
                schedulingActorRequestModel = schedulingActorRequestModel,
                visitDetails = providerVisitInformation,
                billingInformation = BillingInformation(paymentMethod)
            )
        }
    }
}
