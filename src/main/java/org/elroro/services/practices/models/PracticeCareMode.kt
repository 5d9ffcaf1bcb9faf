/*
 * Enum of care types that Jackson reads, with Unknown as the default, and that travels through a
 * Parcel as its name string.
 */
package org.elroro.services.practices.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * Represents the type of care provided by the provider
 */
enum class PracticeCareMode : Parcelable {
    Virtual, Retail, Chat,
    /**
     * Jackson uses this default for unrecognized values only when
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled.
     */
    @JsonEnumDefaultValue
    Unknown;

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeCareMode> = object :
            Parcelable.Creator<PracticeCareMode> {

            // A name that matches no constant makes valueOf throw IllegalArgumentException.
            override fun createFromParcel(inParcel: Parcel) =
                valueOf(inParcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PracticeCareMode>(size)
        }
    }
}
