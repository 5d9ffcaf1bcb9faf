/*
 * Bundles a color set and a font family into one Parcelable theme. It writes the colors block and
 * then the font block into the same parcel. ThemeCreator reads them back by calling each part's
 * CREATOR in that order, so the theme relies on each part's fixed layout. Equality and hashing
 * delegate to the two parts.
 */
package org.prilenex.messagedeflectionmodule.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Contains display attributes for use with MessageDeflection
 * @param colors Color resources involved with MessageDeflection theming
 * @param font Font collections definitions required for component styling
 */
class MessageDeflectionTheme(val colors: MessageDeflectionColors, val font: MessageDeflectionFontFamily) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageDeflectionTheme> = ThemeCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageDeflectionTheme) return false

        if (colors != other.colors) return false
        if (font != other.font) return false

        return true
    }

    override fun hashCode(): Int {
        var result = colors.hashCode()
        result = 31 * result + font.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageDeflectionTheme(colors=$colors, font=$font)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written inline with no length or marker, so the reader must consume exactly the colors'
        // twelve longs before the font's two ints.
        colors.writeToParcel(out, flags)
        font.writeToParcel(out, flags)
    }

    class ThemeCreator : Parcelable.Creator<MessageDeflectionTheme> {
        override fun createFromParcel(parcel: Parcel): MessageDeflectionTheme {
            // Argument order is the read order: colors first, then font, matching writeToParcel.
            return MessageDeflectionTheme(
                    MessageDeflectionColors.CREATOR.createFromParcel(parcel),
                    MessageDeflectionFontFamily.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<MessageDeflectionTheme?> {
            return arrayOfNulls(size)
        }
    }
}
