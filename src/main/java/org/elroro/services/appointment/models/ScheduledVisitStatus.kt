/*
 * Lists the states a scheduled visit can be in. Each constant carries the lowercase string Jackson
 * uses as its JSON value, and Unknown is marked as Jackson's enum default for unrecognized
 * strings.
 */
package org.elroro.services.appointment.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

enum class ScheduledVisitStatus(@get:JsonValue
                                val status: String) : Parcelable {
    Requested("requested"),
    WaitingRoom("waitingroom"),
    InVisit("invisit"),
    StaffDeclined("staffdeclined"),
    Verification("verification"),
    Cancelled("cancelled"),
    Done("done"),
    @JsonEnumDefaultValue
    Unknown("unknown");

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The parcel stores the constant name, not the JSON string. This lets createFromParcel
        // rebuild the constant with valueOf, which throws on a null or unmatched name.
        out.writeString(name)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ScheduledVisitStatus> = object : Parcelable.Creator<ScheduledVisitStatus> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<ScheduledVisitStatus>(size)
        }
    }
}
