/*
 * Represents UI text as either an Android string resource id with format arguments or a literal
 * string, and is parcelable so it can be saved with UI state. Equality compares only the resource
 * id or the literal text, so the args are ignored.
 */
package org.prilenex.coreui.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.WriteWith

sealed class UIText: Parcelable {

    @Parcelize
    class ResourceText(
        val resId: Int,
        val args: @WriteWith<FormatArgsParceler> Array<Any> = arrayOf()
    ) : UIText()

    @Parcelize
    class DynamicText(val text: String) : UIText()

    override fun equals(other: Any?): Boolean {
        if (other !is UIText) return false

        return when (this) {
            is ResourceText -> {
                other is ResourceText && resId == other.resId
            }

            is DynamicText -> {
                other is DynamicText && text == other.text
            }
        }
    }

    override fun hashCode(): Int {
        // Hashes only the runtime class, so any two equal values always share a hash.
        return javaClass.hashCode()
    }
}

/** Writes the format arguments of a ResourceText as a plain parcel array. */
object FormatArgsParceler : Parceler<Array<Any>> {
    override fun create(parcel: android.os.Parcel): Array<Any> =
        parcel.readArray(UIText::class.java.classLoader)?.filterNotNull()?.toTypedArray() ?: arrayOf()

    override fun Array<Any>.write(parcel: android.os.Parcel, flags: Int) = parcel.writeArray(this)
}
