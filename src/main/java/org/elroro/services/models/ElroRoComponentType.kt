/*
 * Enumerates component types. Each type maps to a JSON string through @JsonValue, and Unknown is
 * the Jackson fallback. Each value is parcelled by its constant name and read back with valueOf.
 */
package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

enum class ElroRoComponentType(@get:JsonValue val impact: String) : Parcelable {
  Epic("epic"),
  Virtual("virtual"),
  Retail("retail"),
  ProviderBooking("provider_booking"),
  /**
   * The JSON string differs from the constant name here: JSON uses "caregiver_portal", while a
   * Parcel carries "ProviderPortal".
   */
  ProviderPortal("caregiver_portal"),
  TokBox("tokbox"),
  @JsonEnumDefaultValue
  Unknown("unknown");

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ElroRoComponentType> = object : Parcelable.Creator<ElroRoComponentType> {
      override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)
      override fun newArray(size: Int) = arrayOfNulls<ElroRoComponentType>(size)
    }
  }
}
