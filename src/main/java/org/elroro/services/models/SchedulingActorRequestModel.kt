package org.elroro.services.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.LocalDate
import org.elroro.services.patient.models.Gender

/**
 * The person who books a visit for someone else: their name, phone, gender, birth date, how they
 * are related to the patient and, when known, their own patient id.
 */
data class SchedulingActorRequestModel(
    @JsonProperty("firstName") val firstName: String,
    @JsonProperty("lastName") val lastName: String,
    @JsonProperty("phoneNumber") val phoneNumber: String,
    @JsonProperty("gender") val gender: Gender,
    @JsonProperty("birthDate") val birthDate: LocalDate,
    @JsonProperty("relationship") val relationship: RelationshipToPatient,
    @JsonProperty("elroroId") val elroroId: String?
)
