/*
 * Defines one region of a virtual practice, filled from JSON by Jackson and passed around as a
 * Parcelable. The price is held in integer cents, and visitPrice divides it by 100 at
 * construction, so 2599 becomes 25.99. Only the cents are written to a parcel, and the constructor
 * derives visitPrice again on read. writeToParcel and createFromParcel mirror each other: three
 * strings, two booleans as ints, the message, the price, a size-prefixed availability list, then a
 * presence flag and an optional age range.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import org.elroro.services.practices.models.PracticeRegionAvailability

data class VirtualPracticeRegion(
    @JsonProperty("id")
    val practiceRegionId: String,
    @JsonProperty("displayName")
    val displayName: String,
    @JsonProperty("regionCode")
    val regionCode: String,
    @JsonProperty("active")
    val active: Boolean,
    @JsonProperty("busy")
    val busy: Boolean,
    @JsonProperty("busyMessage")
    val busyMessage: String,
    @JsonProperty("visitPrice")
    internal val priceInCents: Int,
    @JsonProperty("availability")
    val practiceRegionAvailability: List<PracticeRegionAvailability>,
    @JsonProperty("pediatricsAgeRange")
    val pediatricsAgeRange: PediatricsAgeRange?
) : Parcelable {

    // Price converted from cents
    val visitPrice: Double = priceInCents.toDouble() / 100

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(practiceRegionId)
        dest.writeString(displayName)
        dest.writeString(regionCode)
        // Booleans are stored as 1 or 0, and the reader maps any non-zero value back to true.
        dest.writeInt(if (active) 1 else 0)
        dest.writeInt(if (busy) 1 else 0)
        dest.writeString(busyMessage)
        // The raw cents are written, not visitPrice, so no precision is lost. For example, 1500
        // cents read back gives visitPrice 15.0.
        dest.writeInt(priceInCents)
        // List is written as its size followed by each element
        dest.writeInt(practiceRegionAvailability.size)
        for (p in practiceRegionAvailability) {
            p.writeToParcel(dest, flags)
        }
        // A leading flag marks whether the age range is present
        val range = pediatricsAgeRange
        // The flag lets the reader tell a missing range from a present one: 0 means nothing
        // follows, and 1 means the range's own fields follow.
        if (range == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            range.writeToParcel(dest, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VirtualPracticeRegion> {
            override fun createFromParcel(source: Parcel): VirtualPracticeRegion {
                // Each string read uses !!, so a null at that position throws NullPointerException
                // instead of building a region with a null field.
                val practiceRegionId = source.readString()!!
                val displayName = source.readString()!!
                val regionCode = source.readString()!!
                val active = source.readInt() != 0
                val busy = source.readInt() != 0
                val busyMessage = source.readString()!!
                val priceInCents = source.readInt()
                val size = source.readInt()
                // The list is pre-sized to the stored count, and a count of 0 leaves it empty.
                val availability = ArrayList<PracticeRegionAvailability>(size)
                for (i in 0 until size) {
                    availability.add(PracticeRegionAvailability.CREATOR.createFromParcel(source))
                }
                // A flag of 0 yields null without reading further. Any other value reads a
                // PediatricsAgeRange, matching the 1 written by writeToParcel.
                val range = if (source.readInt() == 0) null else PediatricsAgeRange.CREATOR.createFromParcel(source)
                // Passing priceInCents to the constructor is what recomputes visitPrice on the
                // rebuilt object.
                return VirtualPracticeRegion(
                    practiceRegionId,
                    displayName,
                    regionCode,
                    active,
                    busy,
                    busyMessage,
                    priceInCents,
                    availability,
                    range
                )
            }

            // Returns an array of nulls of the requested size, which the framework fills.
            override fun newArray(size: Int): Array<VirtualPracticeRegion?> = arrayOfNulls(size)
        }
    }
}
