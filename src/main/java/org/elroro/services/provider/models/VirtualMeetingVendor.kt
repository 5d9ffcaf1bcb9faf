/*
 * Names the vendor of a virtual meeting. JSON uses the lowercase type string, and unrecognised
 * JSON values map to Unknown when the mapper has reading unknown enum values as the default turned
 * on. Parcels carry the constant name instead.
 */
package org.elroro.services.provider.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

enum class VirtualMeetingVendor(@get:JsonValue val type: String) : Parcelable {
    @JsonEnumDefaultValue
    Unknown("unknown"),

    None("none"),

    Teams("teams"),

    Zoom("zoom");

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<VirtualMeetingVendor> {
        /**
         * valueOf expects names such as "Teams", not the type string, and throws
         * IllegalArgumentException for any other name.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<VirtualMeetingVendor>(size)
    }
}
