/*
 * Holds a retail appointment request in two forms. In JSON, Jackson writes visitReason,
 * declaration and patientQuestions (the last only when non-null) and skips email, phone and
 * relationship. In an Android Parcel every constructor value is kept, but the slot fields below
 * are left out.
 */
package org.elroro.services.retail.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.models.PatientQuestion
import org.elroro.services.models.RelationshipToPatient

/**
 * Model used for Retail Appointments.
 */
@Parcelize
data class RetailVisitInformation(@param:JsonProperty(
    "visitReason") val visitReason: String,
                                  @param:JsonProperty(
                                      "declaration") val patientDeclaration: PatientDeclaration,
                                  @field:JsonIgnore val userEmail: String,
                                  @field:JsonIgnore val contactPhoneNumber: String,
                                  @field:JsonIgnore
                                  val actorRelationshipToPatient: RelationshipToPatient? = null,
                                  @param:JsonInclude(JsonInclude.Include.NON_NULL)
                                  @param:JsonProperty("patientQuestions")
                                  val patientQuestions: List<PatientQuestion>? = null) : Parcelable {

    /**
     * These four fields are set after construction. Because they sit outside the constructor, they
     * are left out of equals, hashCode and copy, and they come back empty after unparceling.
     */
    @IgnoredOnParcel
    @JsonProperty("slotId")
    var slotId: String = ""

    @IgnoredOnParcel
    @JsonProperty("providerId")
    var providerId: String = ""

    /**
     * This is serialized under the JSON name ehrSystemName, not ehrSystem.
     */
    @IgnoredOnParcel
    @JsonProperty("ehrSystemName")
    var ehrSystem: String = ""

    @IgnoredOnParcel
    @JsonProperty("departmentId")
    var departmentId: String = ""
}
