/*
 * Carries an optional help URL and parcels it with Java serialization, which works because URL is
 * Serializable.
 */
package org.elroro.services.integrations.tytocare.models

import android.os.Parcel
import android.os.Parcelable
import java.net.URL

data class TytoCareConfig(val helpUrl: URL? = null): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(helpUrl)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TytoCareConfig> = object : Parcelable.Creator<TytoCareConfig> {
            // The cast is nullable, so a null URL reads back as null instead of failing.
            override fun createFromParcel(parcel: Parcel) = TytoCareConfig(parcel.readSerializable() as URL?)

            override fun newArray(size: Int): Array<TytoCareConfig?> = arrayOfNulls(size)
        }
    }
}
