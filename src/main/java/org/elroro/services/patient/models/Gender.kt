/*
 * Lists genders, each serialised to JSON as its lowercase type string, with Unknown marked as
 * Jackson's fallback for unrecognised values when that feature is enabled. Parcels store the
 * constant name and read it back with valueOf.
 */
package org.elroro.services.patient.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

enum class Gender(@get:JsonValue val type: String) : Parcelable {
    Male("male"),

    Female("female"),

    Other("other"),

    @JsonEnumDefaultValue
    Unknown("unknown");

    override fun describeContents(): Int = 0

    override fun writeToParcel(o: Parcel, flags: Int) {
        // The constant name, not the lowercase type, is written, because createFromParcel looks it
        // up with valueOf; "Male" round-trips, while "male" would throw.
        o.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Gender> {
        override fun createFromParcel(parcel: Parcel): Gender {
            // A null string fails on the !! assertion, and a string matching no constant makes
            // valueOf throw IllegalArgumentException.
            return Gender.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Gender?> {
            return arrayOfNulls(size)
        }
    }
}
