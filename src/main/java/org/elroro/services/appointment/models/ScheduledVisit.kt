/*
 * ScheduledVisit holds one booked visit: Jackson fills it from JSON by the annotated property
 * names, and it can be passed between Android components as a Parcelable. The outer writeToParcel
 * writes its own fields and has the nested AppointmentDetails, Timestamps, Address, status and
 * type write their fields straight into the same parcel. CREATOR.createFromParcel must read
 * everything back in exactly that order. retailDepartment carries no @JsonProperty annotation and
 * goes through the parcel behind a presence flag.
 */
package org.elroro.services.appointment.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.ZoneId
import java.time.ZonedDateTime
import org.elroro.services.patient.models.Address
import org.elroro.services.retail.models.RetailDepartment

data class ScheduledVisit(
    @JsonProperty("address") val address: Address,
    @JsonProperty("appointment") val appointmentDetails: AppointmentDetails,
    @JsonProperty("departmentId") val departmentId: String,
    @JsonProperty("ehrSystemName") val ehrSystemName: String,
    @JsonProperty("id") val id: String,
    @JsonProperty("isNewPatient") val isNewPatient: Boolean,
    @JsonProperty("isReadyForVisit") val isReadyForVisit: Boolean,
    @JsonProperty("patientEmail") val patientEmail: String? = null,
    @JsonProperty("patientGuid") val patientGuid: String,
    @JsonProperty("patientPhone") val patientPhone: String? = null,
    @JsonProperty("status") val status: ScheduledVisitStatus,
    @JsonProperty("timestamps") val timestamps: Timestamps,
    @JsonProperty("type") val type: ScheduledVisitType,
    val retailDepartment: RetailDepartment? = null
) : Parcelable {

    /**
     * Built on each access and never stored, so it is not parceled. For example, ehrSystemName "A"
     * and departmentId "7" give "A|7".
     */
    val departmentIdentifier: String
        get() = ehrSystemName + "|" + departmentId

    data class AppointmentDetails(
        @JsonProperty("appointmentId") val appointmentId: String,
        @JsonProperty("end") val endDateTime: ZonedDateTime,
        @JsonProperty("slotId") val slotId: String,
        @JsonProperty("start") val startDateTime: ZonedDateTime,
        @JsonProperty("timezone") val timezone: ZoneId
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * ZonedDateTime and ZoneId go in as Serializable values, in the same order that
         * createFromParcel below reads them back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeString(appointmentId)
                writeSerializable(endDateTime)
                writeString(slotId)
                writeSerializable(startDateTime)
                writeSerializable(timezone)
            }
        }

        companion object CREATOR : Parcelable.Creator<AppointmentDetails> {
            /**
             * The !! fails if a null string was written. Each cast assumes the value at that
             * position was written by writeToParcel above.
             */
            override fun createFromParcel(parcel: Parcel) = AppointmentDetails(
                parcel.readString()!!,
                parcel.readSerializable() as ZonedDateTime,
                parcel.readString()!!,
                parcel.readSerializable() as ZonedDateTime,
                parcel.readSerializable() as ZoneId
            )

            override fun newArray(size: Int): Array<AppointmentDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Timestamps(
        @JsonProperty("cancelled") val cancelled: ZonedDateTime? = null,
        @JsonProperty("done") val done: ZonedDateTime? = null,
        @JsonProperty("requested") val requested: ZonedDateTime? = null,
        @JsonProperty("staffdeclined") val staffdeclined: ZonedDateTime? = null
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * writeSerializable accepts null, so a timestamp that was never set round-trips as null.
         * The reader casts each value to the nullable ZonedDateTime.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeSerializable(cancelled)
                writeSerializable(done)
                writeSerializable(requested)
                writeSerializable(staffdeclined)
            }
        }

        companion object CREATOR : Parcelable.Creator<Timestamps> {
            override fun createFromParcel(parcel: Parcel) = Timestamps(
                parcel.readSerializable() as ZonedDateTime?,
                parcel.readSerializable() as ZonedDateTime?,
                parcel.readSerializable() as ZonedDateTime?,
                parcel.readSerializable() as ZonedDateTime?
            )

            override fun newArray(size: Int): Array<Timestamps?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    /**
     * The nested objects are written inline with no type marker. The reader must call the matching
     * creators in this same sequence, or every later field is read from the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            address.writeToParcel(this, flags)
            appointmentDetails.writeToParcel(this, flags)
            writeString(departmentId)
            writeString(ehrSystemName)
            writeString(id)
            // Booleans travel as the ints 1 and 0. createFromParcel treats any nonzero value as
            // true.
            writeInt(if (isNewPatient) {
                1
            } else {
                0
            })
            writeInt(if (isReadyForVisit) {
                1
            } else {
                0
            })
            // patientEmail and patientPhone may be null and stay nullable on read. The other
            // strings are unwrapped with !! there.
            writeString(patientEmail)
            writeString(patientGuid)
            writeString(patientPhone)
            status.writeToParcel(this, flags)
            timestamps.writeToParcel(this, flags)
            type.writeToParcel(this, flags)
            // The leading 1 or 0 tells the reader whether RetailDepartment bytes follow. Without
            // it, the reader could not tell an absent department from the next data.
            if (retailDepartment != null) {
                writeInt(1)
                retailDepartment.writeToParcel(this, flags)
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ScheduledVisit> {
        /**
         * The positional arguments follow the constructor's parameter order, which matches the
         * write order above. Swapping any two reads would shift every later field.
         */
        override fun createFromParcel(parcel: Parcel) = ScheduledVisit(
            Address.CREATOR.createFromParcel(parcel), AppointmentDetails.CREATOR.createFromParcel(parcel),
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0,
            parcel.readInt() != 0, parcel.readString(), parcel.readString()!!, parcel.readString(),
            ScheduledVisitStatus.CREATOR.createFromParcel(parcel), Timestamps.CREATOR.createFromParcel(parcel),
            ScheduledVisitType.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) { null } else parcelableCreator<RetailDepartment>().createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<ScheduledVisit?> {
            return arrayOfNulls(size)
        }
    }


}
