/*
 * Represents a coupon code with its status and discount, read from JSON by Jackson and handed
 * between Android components as a Parcelable. The coupon writes its code, then delegates the
 * status to the nested enum's own Parcelable code, then writes the discount; CREATOR reads them
 * back in that same order from the one parcel.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue

data class CouponCode(
    @JsonProperty("couponCode") val code: String,
    @JsonProperty("status") val status: Status,
    @JsonProperty("discountAmount") val discountAmount: Double = 0.0
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(code)
            status.writeToParcel(this, flags)
            writeDouble(discountAmount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponCode> = object : Parcelable.Creator<CouponCode> {
            override fun createFromParcel(parcel: Parcel): CouponCode {
                return parcel.run {
                    // readString()!! throws if the code came back null; Status.CREATOR consumes
                    // the status from the same parcel position before the discount is read.
                    CouponCode(readString()!!, Status.CREATOR.createFromParcel(this), readDouble())
                }
            }

            override fun newArray(size: Int): Array<CouponCode?> = arrayOfNulls(size)
        }
    }

    /**
     * JsonValue makes the lowercase value the JSON form in both directions; when Jackson's
     * read-unknown-enum-as-default feature is enabled, an unrecognised value becomes Unknown.
     */
    enum class Status(@get:JsonValue val value: String) : Parcelable {
        @JsonEnumDefaultValue
        Unknown("unknown"),
        Active("active"),
        Inactive("inactive");

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The parcel holds the constant name, not the JSON value, so renaming a constant
            // changes what the reader must match.
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Status> = object : Parcelable.Creator<Status> {
                // valueOf needs the exact constant name, so "Active" is restored but "active"
                // throws IllegalArgumentException.
                override fun createFromParcel(parcel: Parcel): Status = parcel.run { valueOf(readString()!!) }

                override fun newArray(size: Int): Array<Status?> = arrayOfNulls(size)

            }
        }

    }
}
