/*
 * Holds the details of one provider visit, both as a JSON body for Jackson and as a Parcelable for
 * passing between Android components. Jackson writes the reason, declaration, questions, payment
 * flag and the five scheduling ids, and skips email, phone and actor relationship, which only
 * travel in the parcel. writeToParcel and CREATOR.createFromParcel must handle fields in exactly
 * the same order, with an int 0/1 presence marker before each nullable value. The five scheduling
 * ids sit outside the constructor and are not parceled, so a recreated object holds their empty
 * defaults.
 */
package org.elroro.services.provider.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.models.PatientQuestion
import org.elroro.services.models.RelationshipToPatient

data class ProviderVisitInformation(
    /**
     * Reason for the visit
     */
    @JsonProperty("visitReason")
    val visitReason: String,

    @JsonProperty("declaration")
    val patientDeclaration: PatientDeclaration,

    @JsonIgnore
    val userEmail: String,

    @JsonIgnore
    val contactPhoneNumber: String,

    @JsonIgnore
    val actorRelationshipToPatient: RelationshipToPatient? = null,

    @JsonProperty("patientQuestions")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    val patientQuestions: List<PatientQuestion>? = null,

    @JsonProperty("providerFlowPayment")
    var providerFlowPayment: Boolean
) : Parcelable {
    /**
     * Empty until ScheduleProviderVisitRequest.from copies it from the chosen time slot, as it
     * does with the ids below.
     */
    @JsonProperty("slotId")
    var slotId: String = ""

    /**
     * The JSON key is "ehrSystemName", not the property name.
     */
    @JsonProperty("ehrSystemName")
    var ehrSystem: String = ""

    @JsonProperty("departmentId")
    var departmentId: String = ""

    @JsonProperty("nationalProviderId")
    var nationalProviderId: String = ""

    @JsonProperty("visitTypeId")
    var visitTypeId: String = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(visitReason)
            patientDeclaration.writeToParcel(this, flags)
            writeString(userEmail)
            writeString(contactPhoneNumber)
            // A 0 means null and nothing follows. A 1 means the relationship's own parcel data
            // comes next.
            if (actorRelationshipToPatient == null) {
                writeInt(0)
            } else {
                writeInt(1)
                actorRelationshipToPatient.writeToParcel(this, flags)
            }

            // Layout is marker, count, then each question, so two questions give 1, 2, q1, q2, and
            // an empty list gives 1, 0.
            if (patientQuestions == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(patientQuestions.size)
                patientQuestions.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            // Stored as 1 or 0, and read back as true for any nonzero int.
            writeInt(if (providerFlowPayment) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProviderVisitInformation> {
        override fun createFromParcel(parcel: Parcel): ProviderVisitInformation = with(parcel) {
            // Reads must follow writeToParcel's order exactly. The !! throws if the parcel holds a
            // null string here.
            val visitReason = readString()!!
            val declaration = PatientDeclaration.CREATOR.createFromParcel(parcel)
            val email = readString()!!
            val phone = readString()!!
            val relationship = if (readInt() == 0) null else RelationshipToPatient.CREATOR.createFromParcel(parcel)
            // Elements are written back to back after the size, without per-item markers
            val patientQuestions = if (readInt() == 0) null else {
                val size = readInt()
                ArrayList<PatientQuestion>(size).apply {
                    repeat(size) {
                        add(PatientQuestion.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val providerFlowPayment = readInt() != 0
            // Only constructor values are restored, so slotId and the other scheduling ids stay
            // "".
            ProviderVisitInformation(
                visitReason = visitReason,
                patientDeclaration = declaration,
                userEmail = email,
                contactPhoneNumber = phone,
                actorRelationshipToPatient = relationship,
                patientQuestions = patientQuestions,
                providerFlowPayment = providerFlowPayment
            )
        }

        override fun newArray(size: Int): Array<ProviderVisitInformation?> = arrayOfNulls(size)
    }
}
