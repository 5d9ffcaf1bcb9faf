/*
 * Describes a clinic department with its distance, timezone, clinic type and Address, mapped from
 * JSON by Jackson and passed between Android components as a Parcelable. writeToParcel writes the
 * fields in declaration order and CREATOR reads them back in that same order, so adding or
 * reordering a field means changing both methods together.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import org.elroro.services.patient.models.Address

data class Department(
    @JsonProperty("departmentId") var departmentId: String,
    @JsonProperty("departmentName") var departmentName: String,
    @JsonProperty("distanceFrom") var distanceFrom: Double,
    @JsonProperty("ehrInstance") var ehrInstance: String,
    @JsonProperty("timezone") var timezone: String,
    @JsonProperty("clinicType") var clinicType: String?,
    @JsonProperty("address") var address: Address
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(departmentId)
        out.writeString(departmentName)
        out.writeDouble(distanceFrom)
        out.writeString(ehrInstance)
        out.writeString(timezone)
        // This is the only nullable string here, and readString gives null back for it on the read
        // side.
        out.writeString(clinicType)
        // The Address writes its own fields inline after all the others, and Address.CREATOR reads
        // them back in the matching position.
        address.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Department> {
            override fun createFromParcel(parcel: Parcel) = Department(
                departmentId = parcel.readString()!!,
                departmentName = parcel.readString()!!,
                distanceFrom = parcel.readDouble(),
                ehrInstance = parcel.readString()!!,
                timezone = parcel.readString()!!,
                clinicType = parcel.readString(),
                address = Address.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Department>(size)
        }
    }
}
