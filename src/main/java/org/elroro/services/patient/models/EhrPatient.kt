/*
 * Holds a patient record bound from JSON by Jackson: name, gender, birth date, contact details,
 * address, the identifier with its type and home system, plus an optional home market and
 * relationship. Only homeMarket can be reassigned after construction. Validation converts the
 * record into a VirtualPatient, passing relationshipToPatient along, and returns what that
 * object's validate reports.
 */
package org.elroro.services.patient.models

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.LocalDate
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.models.RelationshipToPatient
import org.elroro.services.virtualvisit.models.VirtualPatient

/**
 * Patients originating from Electronic Health Record System
 */
class EhrPatient constructor(
    @JsonProperty("firstName") val firstName: String,
    @JsonProperty("lastName") val lastName: String,
    @JsonProperty("gender") val gender: Gender,
    @JsonProperty("dateOfBirth") val dateOfBirth: LocalDate,
    @JsonProperty("phone") val phone: String,
    @JsonProperty("email") val email: String,
    @JsonProperty("address") val address: Address,
    @JsonProperty("ehrIdentifier") @JsonInclude(JsonInclude.Include.NON_NULL) val ehrIdentifier: String,
    @JsonProperty("ehrIdentifierType") @JsonInclude(JsonInclude.Include.NON_NULL) val ehrIdentifierType: String,
    @JsonProperty("homeEhr") @JsonInclude(JsonInclude.Include.NON_NULL) val homeEhr: String,
    @JsonProperty("homeMarket") internal var homeMarket: String? = null,
    @JsonProperty("relationshipToPatient") internal val relationshipToPatient: RelationshipToPatient? = null
) : Patient {

    override fun validate(): MissingInformationError? {
        // No checks happen here: the result of the VirtualPatient's validate is returned
        // unchanged, so any rule change belongs in that class.
        return VirtualPatient.createEhrVirtualPatient(this, relationshipToPatient).validate()
    }
}
