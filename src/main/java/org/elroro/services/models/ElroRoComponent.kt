/*
 * Describes one named component with a status, a type and an optional group id, which Jackson
 * builds from the JSON keys on the constructor parameters. writeToParcel writes the four fields in
 * order, handing status and type to their enums, and CREATOR reads them back in that order.
 */
package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class ElroRoComponent(@param:JsonProperty("name") val name: String,
                            @param:JsonProperty("status") val status: ElroRoComponentStatus,
                            @param:JsonProperty("type") val type: ElroRoComponentType,
                            @param:JsonProperty("group_id") val groupId: String?) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
    status.writeToParcel(dest, flags)
    type.writeToParcel(dest, flags)
    dest.writeString(groupId)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ElroRoComponent> = object : Parcelable.Creator<ElroRoComponent> {
      override fun createFromParcel(source: Parcel): ElroRoComponent {
        // name is forced non-null, so a parcel holding a null name throws here, while groupId
        // stays nullable.
        return ElroRoComponent(source.readString()!!,
          ElroRoComponentStatus.CREATOR.createFromParcel(source),
          ElroRoComponentType.CREATOR.createFromParcel(source),
          source.readString())
      }

      override fun newArray(size: Int) = arrayOfNulls<ElroRoComponent>(size)
    }
  }
}
