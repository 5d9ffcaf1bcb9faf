/*
 * Lists the visit kinds, with shortName as each constant's JSON value. Parceling is written by
 * hand: writeToParcel stores the constant's name and CREATOR reads it back with valueOf, so the
 * two sides must stay in step.
 */
package org.elroro.services.retail.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

/**
 * Represents the reason for the visit to be scheduled.
 */
enum class VisitType(@get:JsonValue val shortName: String) : Parcelable {
    Illness("Illness"),
    Wellness("Wellness"),
    Virtual("Virtual"),
    FollowUp("FollowUp"),
    NewPatient("NewPatient"),
    WellChild("WellChild"),
    AdultPhysical("AdultPhysical"),
    ChildPhysical("ChildPhysical"),
    NewSymptoms("NewSymptoms"),

    /**
     * Jackson falls back to this constant for unrecognized strings only when its mapper enables
     * reading unknown enum values as the default.
     */
    @JsonEnumDefaultValue
    Unknown("Unknown");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This writes the enum name, not shortName, so renaming a constant breaks reading of
        // parcels that hold the old name.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VisitType> =
            object : Parcelable.Creator<VisitType> {
                override fun createFromParcel(parcel: Parcel): VisitType {
                    // This throws if the string matches no constant or if null was read.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<VisitType?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
