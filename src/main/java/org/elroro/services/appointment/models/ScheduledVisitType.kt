/*
 * Names the kinds of scheduled visit: at home, retail or virtual. Each kind carries a JSON string,
 * and Unknown is Jackson's default for strings it does not recognize.
 */
package org.elroro.services.appointment.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

enum class ScheduledVisitType(@get:JsonValue
                              val type: String) : Parcelable {
    AtHome("home"),
    Retail("retail"),
    Virtual("virtual"),
    @JsonEnumDefaultValue
    Unknown("unknown");

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ScheduledVisitType> = object : Parcelable.Creator<ScheduledVisitType> {
            // The name read here must match a constant's name as written by writeToParcel. The
            // readString()!! and valueOf calls throw otherwise.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ScheduledVisitType>(size)
        }
    }
}
