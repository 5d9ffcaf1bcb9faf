package org.prilenex.messagedeflectionmodule.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Rules for font presentation of MD inbox content
 *
 * @param regularRes An integer res that corresponds to the regular presentation element in
 *        a given font family
 * @param boldRes An integer res that corresponds to the bold presentation element in
 *        a given font family
 */
class MessageDeflectionFontFamily(val regularRes: Int, val boldRes: Int) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageDeflectionFontFamily> = FontFamilyCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageDeflectionFontFamily) return false

        if (regularRes != other.regularRes) return false
        if (boldRes != other.boldRes) return false

        return true
    }

    /**
     * Example: regularRes 1 and boldRes 2 give 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = regularRes
        result = 31 * result + boldRes
        return result
    }

    override fun toString(): String {
        return "MessageDeflectionFontFamily(regularRes=$regularRes, boldRes=$boldRes)"
    }

    /**
     * regularRes is written before boldRes; reads are positional, so swapping either side swaps
     * the two fonts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(regularRes)
        out.writeInt(boldRes)
    }

    class FontFamilyCreator : Parcelable.Creator<MessageDeflectionFontFamily> {
        override fun createFromParcel(parcel: Parcel): MessageDeflectionFontFamily {
            return MessageDeflectionFontFamily(parcel.readInt(),
                                               parcel.readInt())
        }

        override fun newArray(size: Int): Array<MessageDeflectionFontFamily?> {
            return arrayOfNulls(size)
        }
    }
}
