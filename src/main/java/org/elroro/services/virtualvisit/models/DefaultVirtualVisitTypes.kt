/*
 * Enumerates the visit kinds, serialised to JSON as their lowercase type string and to a Parcel as
 * the constant name.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonValue

enum class DefaultVirtualVisitTypes(@get:JsonValue val type: String) : Parcelable{
    Phone("phone"),
    Virtual("virtual");

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultVirtualVisitTypes> = object : Parcelable.Creator<DefaultVirtualVisitTypes> {
            // valueOf turns the stored name back into the constant; a null string makes !! throw,
            // and a name matching no constant makes valueOf throw.
            override fun createFromParcel(parcel: Parcel): DefaultVirtualVisitTypes = parcel.run { valueOf(readString()!!) }

            override fun newArray(size: Int): Array<DefaultVirtualVisitTypes?> = arrayOfNulls(size)

        }
    }

}
