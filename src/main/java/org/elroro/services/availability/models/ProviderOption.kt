/*
 * Holds one provider choice: three required strings plus an optional duration, bound to JSON by
 * Jackson and passed through Android parcels. Fields are written and read in declaration order,
 * and duration is preceded by a presence flag.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class ProviderOption(
        @JsonProperty("npi")
        var npi: String,
        @JsonProperty("departmentEhrIdentifier")
        var departmentEhrIdentifier: String,
        @JsonProperty("visitTypeId")
        var visitTypeId: String,
        @JsonProperty("duration")
        var duration: Int?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(npi)
        parcel.writeString(departmentEhrIdentifier)
        parcel.writeString(visitTypeId)
        // The mutable property is copied to a local so the null check smart-casts it.
        val duration = duration
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProviderOption> {
        override fun createFromParcel(parcel: Parcel): ProviderOption {
            return ProviderOption(
                    npi = parcel.readString()!!,
                    departmentEhrIdentifier = parcel.readString()!!,
                    visitTypeId = parcel.readString()!!,
                    duration = if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<ProviderOption?> {
            return arrayOfNulls(size)
        }
    }
}
