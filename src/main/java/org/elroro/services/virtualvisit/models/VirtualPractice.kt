/*
 * Defines a practice model that Jackson fills from JSON by the annotated property names and that
 * can be passed between Android components as a Parcelable. It extends Practice, handing the
 * shared fields to that constructor, and adds a list of regions. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: id, name, care mode, payment,
 * the boolean as an int, the region count, then each region in turn.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import org.elroro.services.practices.models.Practice
import org.elroro.services.practices.models.PracticeCareMode
import org.elroro.services.practices.models.PracticePaymentAvailability

data class VirtualPractice(
    @JsonProperty("id")
    override val practiceId: String,
    @JsonProperty("displayName")
    override val displayName: String,
    @JsonProperty("careMode")
    override val careMode: PracticeCareMode,
    @JsonProperty("payment")
    override var paymentAvailability: PracticePaymentAvailability,
    @JsonProperty("epicBookingEnabled")
    override val epicBookingEnabled: Boolean,
    @JsonProperty("practiceRegions")
    val practiceRegions: List<VirtualPracticeRegion> = emptyList()
) : Practice(practiceId, displayName, careMode, paymentAvailability, epicBookingEnabled), Parcelable {

    /**
     * Care mode, payment and each region write their own fields into the same parcel, so this
     * order is the parcel layout; any change here needs the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(practiceId)
        dest.writeString(displayName)
        careMode.writeToParcel(dest, flags)
        paymentAvailability.writeToParcel(dest, flags)
        // Parcel has no plain boolean slot here, so true is stored as 1 and false as 0; the reader
        // treats any non-zero value as true.
        dest.writeInt(if (epicBookingEnabled) 1 else 0)
        // List is written as its size followed by each element
        dest.writeInt(practiceRegions.size)
        for (p in practiceRegions) {
            p.writeToParcel(dest, flags)
        }
    }

    /**
     * Returns 0 because the parcel carries no special contents such as file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VirtualPractice> {
            override fun createFromParcel(source: Parcel): VirtualPractice {
                // readString returns a nullable String; the !! throws NullPointerException if a
                // null sits at this position.
                val practiceId = source.readString()!!
                val displayName = source.readString()!!
                val careMode = PracticeCareMode.CREATOR.createFromParcel(source)
                val paymentAvailability = PracticePaymentAvailability.CREATOR.createFromParcel(source)
                val epicBookingEnabled = source.readInt() != 0
                val size = source.readInt()
                // The list is pre-sized to the count just read. A count of 2 reads two regions
                // back to back, and a count of 0 skips the loop and gives an empty list.
                val regions = ArrayList<VirtualPracticeRegion>(size)
                for (i in 0 until size) {
                    regions.add(VirtualPracticeRegion.CREATOR.createFromParcel(source))
                }
                return VirtualPractice(
                    practiceId,
                    displayName,
                    careMode,
                    paymentAvailability,
                    epicBookingEnabled,
                    regions
                )
            }

            // The framework fills this array of nulls itself.
            override fun newArray(size: Int): Array<VirtualPractice?> = arrayOfNulls(size)
        }
    }
}
