package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonValue

/**
 * Specifies the relationship of the parent/guardian to the patient.
 * Values nonRelative and relative should generally only be used when calling
 * on behalf of a patient who is unable to speak for themselves.
 */
enum class RelationshipToPatient(@get:JsonValue val id: String): Parcelable {
    /**
     * Specifies relationship to patient is the patient's Mother
     */
    Mother("Mother"),

    /**
     * Specifies relationship to patient is the patient's Father
     */
    Father("Father"),

    /**
     * Specifies relationship to patient is the patient's Grandparent
     */
    Grandparent("Grand parent"),

    /**
     * Specifies relationship to patient is the patient's Step Parent
     */
    StepParent("Step parent"),

    /**
     * Specifies relationship to patient is the patient's Foster Parent
     */
    FosterParent("Foster parent"),

    /**
     * Specifies relationship to patient is the patient's Legal Guardian
     */
    LegalGuardian("Legal guardian"),

    /**
     * Specifies relationship to patient is the patient's Relative
     */
    Relative("Relative"),

    /**
     * Specifies relationship to patient is the patient's Non-Relative
     */
    NonRelative("Non relative"),

    /**
     * Specifies relationship to patient is the patient's Brother
     */
    Brother("Brother"),

    /**
     * Specifies relationship to patient is the patient's Sister
     */
    Sister("Sister"),

    /**
     * Specifies relationship to patient is the patient's Daughter
     */
    Daughter("Daughter"),

    /**
     * Specifies relationship to patient is the patient's Son
     */
    Son("Son"),

    /**
     * Specifies relationship to patient is the patient's Friend
     */
    Friend("Friend"),

    /**
     * Specifies relationship to patient is the patient's GrandChild
     */
    GrandChild("Grand child"),

    /**
     * Specifies relationship to patient is the patient's Spouse
     */
    Spouse("Spouse"),

    /**
     * Specifies relationship to patient is the patient's Significant Other
     */
    SignificantOther("Significant other"),

    /**
     * Specifies relationship to patient is their Case Manager
     */
    CaseManager("Case manager"),

    /**
     * Specifies relationship to patient is their Domestic Partner
     */
    DomesticPartner("Domestic partner"),

    /**
     * Specifies relationship to patient is relative's Employer
     */
    Employer("Employer"),

    /**
     * Specifies relationship to patient is the patient who refused
     */
    PatientRefused("Patient refused"),

    /**
     * Specifies relationship to patient is the  Power of Attorney
     */
    PowerOfAttorney("Power of attorney"),

    /**
     * Specifies relationship to patient is the Surrogate or Proxy decision maker
     */
    SurrogateOrProxy("Surrogate or proxy");

    /**
     * Write parcelable version of relationship to patient
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel carries the constant name, not id. The two often differ: Grandparent is sent
        // to JSON as "Grand parent", and SurrogateOrProxy as "Surrogate or proxy". Only the name
        // round-trips through valueOf. Since ordinals are never written, adding or reordering
        // constants keeps parcels readable, but renaming one does not.
        parcel.writeString(this.name)
    }

    /**
     * 0 means no file descriptors are carried.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable creator for parcelable relationshipToPatient
     */
    companion object CREATOR : Parcelable.Creator<RelationshipToPatient> {
        /**
         * Creates parcelable version of relationshipToPatient
         */
        override fun createFromParcel(parcel: Parcel): RelationshipToPatient {
            // valueOf needs the exact constant name. An id such as "Step parent" or any unknown
            // string throws IllegalArgumentException, so ids must never be written to the parcel.
            return RelationshipToPatient.valueOf(parcel.readString()!!)
        }

        /**
         * Parcelable array creator for relationshipToPatient
         */
        override fun newArray(size: Int): Array<RelationshipToPatient?> {
            // Slots start as null and are filled by the Parcelable framework.
            return arrayOfNulls(size)
        }
    }
}
