/*
 * Models a patient as a server-assigned GUID plus identifiers and per-EHR demographics, read from
 * JSON by Jackson and passed between Android components as a Parcelable. writeToParcel and CREATOR
 * share one positional layout, so both must change together. validate checks the patient by
 * building a VirtualPatient from the first demographics entry.
 */
package org.elroro.services.patient.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.appointment.models.Identifier
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.models.RelationshipToPatient
import org.elroro.services.virtualvisit.models.VirtualPatient

/**
 * ElroRo specific implementation of [Patient]
 */
data class ElroRoPatient(
    @JsonProperty("documents")
    val documents: List<String>? = null,

    @JsonProperty("id")
    val patientGuid: String,

    @JsonProperty("identifiers")
    val identifiers: List<Identifier>,

    @JsonProperty("links")
    val demographicsLinks: List<PatientDemographics>,

    @JsonProperty("relationshipToPatient")
    internal val relationshipToPatient: RelationshipToPatient? = null
) : Patient, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(documents)
        parcel.writeString(patientGuid)
        // Each list is written as its count followed by its elements, so the reader knows how many
        // to consume.
        parcel.writeInt(identifiers.size)
        identifiers.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(demographicsLinks.size)
        demographicsLinks.forEach { it.writeToParcel(parcel, flags) }

        // A 0/1 flag marks whether relationshipToPatient follows, since it is nullable.
        if (relationshipToPatient == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            relationshipToPatient.writeToParcel(parcel, flags)
        }
    }

    /**
     * Get's the patient demographics for a specific [ehrSystemName]
     *
     * @param ehrSystemName ehr system name
     * @return patient demographics if they exist
     */
    fun getDemographicsForEhr(ehrSystemName: String): PatientDemographics? {
        // Returns the first entry whose ehrSystemName matches exactly, or null if none does,
        // including when the list is empty.
        demographicsLinks.forEach {
            if (it.ehrSystemName == ehrSystemName) {
                return it
            }
        }
        return null
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ElroRoPatient> {
            override fun createFromParcel(parcel: Parcel): ElroRoPatient {
                val documents = parcel.createStringArrayList()
                // Throws if the Parcel holds null here, because patientGuid is non-null.
                val patientGuid = parcel.readString()!!
                val identifiersSize = parcel.readInt()
                val identifiers = ArrayList<Identifier>(identifiersSize)
                repeat(identifiersSize) { identifiers.add(Identifier.CREATOR.createFromParcel(parcel)) }
                val demographicsSize = parcel.readInt()
                val demographicsLinks = ArrayList<PatientDemographics>(demographicsSize)
                repeat(demographicsSize) { demographicsLinks.add(PatientDemographics.CREATOR.createFromParcel(parcel)) }
                // Reads the flag written by writeToParcel; only a nonzero value means relationship
                // data follows.
                val relationshipToPatient = if (parcel.readInt() == 0) null else RelationshipToPatient.CREATOR.createFromParcel(parcel)
                return ElroRoPatient(documents, patientGuid, identifiers, demographicsLinks, relationshipToPatient)
            }

            override fun newArray(size: Int): Array<ElroRoPatient?> = arrayOfNulls(size)
        }
    }

    override fun validate(): MissingInformationError? {
        // Only the first demographics entry is checked, and any later entries are ignored by
        // validation.
        val demographics = demographicsLinks.firstOrNull()
        if (demographics == null) {
            return MissingInformationError("No patient demographics found")
        } else {
            // Returns whatever VirtualPatient's validate reports for that entry.
            return VirtualPatient.createElroRoVirtualPatient(patientGuid, demographics, relationshipToPatient).validate()
        }
    }
}
