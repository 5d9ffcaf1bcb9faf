/*
 * Holds optional string and integration settings plus an email-validation switch, and flattens
 * them into a Parcel. writeToParcel writes the three nested configs and then the boolean in a
 * fixed order, and CREATOR reads them back in that same order. Any added field must go at matching
 * positions on both sides.
 */
package org.elroro.services.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import org.elroro.services.integrations.tytocare.models.TytoCareConfig

data class CustomizationOptions(
  var customStrings: CustomStrings? = null,
  var tytoCareConfig: TytoCareConfig? = null,
  var virtualConfig: VirtualConfig? = null,
  var validateEmails: Boolean = true
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Each optional value is preceded by a presence flag (0 = null, 1 = present)
    if (customStrings == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      // The !! is needed because a mutable property cannot be smart-cast after its null check.
      customStrings!!.writeToParcel(dest, flags)
    }
    if (tytoCareConfig == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      tytoCareConfig!!.writeToParcel(dest, flags)
    }
    if (virtualConfig == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      virtualConfig!!.writeToParcel(dest, flags)
    }
    dest.writeInt((if (validateEmails) 1 else 0))
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CustomizationOptions> = object : Parcelable.Creator<CustomizationOptions> {
      // Each flag read decides whether a nested creator consumes the bytes that follow. A 0 yields
      // null and leaves the stream at the next flag. The last int becomes true for any nonzero
      // value.
      override fun createFromParcel(source: Parcel) = CustomizationOptions(
        source.readInt().takeIf { it != 0 }?.let { { parcelableCreator<CustomStrings>().createFromParcel(source) }() },
        source.readInt().takeIf { it != 0 }?.let { { TytoCareConfig.CREATOR.createFromParcel(source) }() },
        source.readInt().takeIf { it != 0 }?.let { { VirtualConfig.CREATOR.createFromParcel(source) }() },
        source.readInt() != 0)

      override fun newArray(size: Int) = arrayOfNulls<CustomizationOptions>(size)
    }
  }
}
