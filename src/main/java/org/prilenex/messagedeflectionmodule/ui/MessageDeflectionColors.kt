/*
 * Carries twelve color values as Long fields so they can travel between Android components as a
 * Parcelable. writeToParcel writes them in constructor order and ColorsCreator reads them back in
 * that same order, so both lists must change together. equals, hashCode and toString all cover the
 * same twelve fields by value, so two instances built from equal numbers compare equal and hash
 * alike.
 */
package org.prilenex.messagedeflectionmodule.ui

import android.os.Parcel
import android.os.Parcelable

class MessageDeflectionColors(val primary: Long,
                              val primaryVariant: Long,
                              val secondary: Long,
                              val surface: Long,
                              val onSurface: Long,
                              val background: Long,
                              val onBackground: Long,
                              val lightThemeBackground: Long,
                              val error: Long,
                              val progressIndicator: Long,
                              val radioColor: Long,
                              val unselectedColor: Long) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageDeflectionColors> = ColorsCreator()
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageDeflectionColors) return false

        // Compares every field; the order of checks only decides how early a mismatch returns, not
        // the result.
        if (primary != other.primary) return false
        if (primaryVariant != other.primaryVariant) return false
        if (secondary != other.secondary) return false
        if (surface != other.surface) return false
        if (onSurface != other.onSurface) return false
        if (background != other.background) return false
        if (onBackground != other.onBackground) return false
        if (lightThemeBackground != other.lightThemeBackground) return false
        if (error != other.error) return false
        if (progressIndicator != other.progressIndicator) return false
        if (radioColor != other.radioColor) return false
        if (unselectedColor != other.unselectedColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field's hash in with the multiplier 31. Long.hashCode combines the upper and
        // lower 32 bits, so colors that differ only in the upper half still change the result. The
        // fields match those in equals, so equal objects hash equal.
        var result = primary.hashCode()
        result = 31 * result + primaryVariant.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + surface.hashCode()
        result = 31 * result + onSurface.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + onBackground.hashCode()
        result = 31 * result + lightThemeBackground.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + progressIndicator.hashCode()
        result = 31 * result + radioColor.hashCode()
        result = 31 * result + unselectedColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageDeflectionColors(" +
                "primary=$primary, " +
                "primaryVariant=$primaryVariant, " +
                "secondary=$secondary, " +
                "surface=$surface, " +
                "onSurface=$onSurface, " +
                "background=$background, " +
                "onBackground=$onBackground, " +
                "lightThemeBackground=$lightThemeBackground, " +
                "error=$error, " +
                "progressIndicator=$progressIndicator, " +
                "radioColor=$radioColor, " +
                "unselectedColor=$unselectedColor)"
    }

    /**
     * Writes twelve longs with no header or version. MessageDeflectionTheme writes this block
     * directly before the font block, so adding, removing or reordering a field shifts everything
     * read after it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(primary)
        out.writeLong(primaryVariant)
        out.writeLong(secondary)
        out.writeLong(surface)
        out.writeLong(onSurface)
        out.writeLong(background)
        out.writeLong(onBackground)
        out.writeLong(lightThemeBackground)
        out.writeLong(error)
        out.writeLong(progressIndicator)
        out.writeLong(radioColor)
        out.writeLong(unselectedColor)
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. Kotlin evaluates named arguments
     * in the order they appear at the call site, so the listed order is the read order.
     */
    class ColorsCreator : Parcelable.Creator<MessageDeflectionColors> {
        override fun createFromParcel(parcel: Parcel): MessageDeflectionColors {
            return MessageDeflectionColors(
                    primary = parcel.readLong(),
                    primaryVariant = parcel.readLong(),
                    secondary = parcel.readLong(),
                    surface = parcel.readLong(),
                    onSurface = parcel.readLong(),
                    background = parcel.readLong(),
                    onBackground = parcel.readLong(),
                    lightThemeBackground = parcel.readLong(),
                    error = parcel.readLong(),
                    progressIndicator = parcel.readLong(),
                    radioColor = parcel.readLong(),
                    unselectedColor = parcel.readLong())
        }

        /**
         * Returns an array of nulls sized for the platform to fill when unpacking arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<MessageDeflectionColors?> {
            return arrayOfNulls(size)
        }
    }
}
