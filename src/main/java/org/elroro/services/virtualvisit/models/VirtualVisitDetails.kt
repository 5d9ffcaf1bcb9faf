package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.models.RelationshipToPatient
import org.elroro.util.EmailValidator
import org.elroro.util.PhoneValidator
import org.elroro.util.removeSpecialPhoneCharacters

/**
 * Specifies the details for a virtual visit.
 *
 * @param acceptedTerms indicates that the patient has accepted the terms and conditions
 * @param stateLicensure indicates the state where the visit will "take place"
 * @param visitReason patient description of the reason for visit, must not be empty
 * @param visitTypeName specific name of the type of visit
 * @param userEmail contact email
 * @param contactPhoneNumber contact phone number
 * @param actorRelationshipToPatient relation to the patient, only required when the patient declaration is other
 */

@Suppress("unused", "LongParameterList")
@Parcelize
data class VirtualVisitDetails(
    @JsonProperty("acceptedTerms")
    val acceptedTerms: Boolean,

    @JsonProperty("assignmentQualifiers")
    val assignmentQualifiers: List<String>?,

    @JsonProperty("declaration")
    val patientDeclaration: PatientDeclaration,

    @JsonProperty("stateLicensure")
    val stateLicensure: String,

    @JsonProperty("visitReason")
    val visitReason: String,

    @JsonProperty("visitTypeName")
    val visitTypeName: String,

    @JsonProperty("userEmail")
    val userEmail: String,

    @JsonProperty("contactPhoneNumber")
    val contactPhoneNumber: String,

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("practiceId")
    val practiceId: String? = null,

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("assessmentToolUsed")
    val assessmentToolUsed: String? = null,

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("brand")
    val brand: String? = null,

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("interpreterLanguage")
    val interpreterLanguage: String? = null,

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("preTriageTags")
    val preTriageTags: List<String> = emptyList(),

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("urgency")
    val urgency: Int? = null,

    @JsonProperty("homeMarket")
    val homeMarket: String? = null,

    @JsonProperty("initialStatus")
    val initialStatus: String? = null,

    @JsonProperty("traveling")
    val traveling: Boolean? = null,

    @JsonProperty("relationshipToPatient")
    val actorRelationshipToPatient: RelationshipToPatient? = null,

    @JsonProperty("additionalDetails")
    val additionalDetails: Map<String, String>? = null
) : Lang(), Parcelable {

    // Returns null when every check passes. A failure is returned as a value rather than thrown,
    // so callers must check the result.
    fun validate(): MissingInformationError? {
        // Checks run in order and the first failing one supplies the only message. The empty
        // checks come before the format checks, so an empty email or phone reports "must not be
        // empty" rather than a format error.
        val errorMessage = when {
            !acceptedTerms -> "acceptedTerms must be true"
            stateLicensure.isEmpty() -> "stateLicensure must not be empty"
            visitReason.isEmpty() -> "visitReason must not be empty"
            visitTypeName.isEmpty() -> "visitTypeName must not be empty"
            userEmail.isEmpty() -> "email must not be empty"
            !EmailValidator.isValid(userEmail) -> "Invalid email format"
            contactPhoneNumber.isEmpty() -> "phone must not be empty"
            // Only the validator sees the phone number after removeSpecialPhoneCharacters; the
            // stored contactPhoneNumber keeps its original form.
            !PhoneValidator.isValid(contactPhoneNumber.removeSpecialPhoneCharacters()) -> "Invalid phone format"
            // A relationship is required only for the Other declaration; with any other
            // declaration a null relationship passes.
            patientDeclaration == PatientDeclaration.Other && actorRelationshipToPatient == null ->
                "Relationship must be defined"
            else -> null
        }
        // Wraps the single message, so callers never see more than one problem at a time.
        return errorMessage?.let { MissingInformationError(it) }
    }
}
