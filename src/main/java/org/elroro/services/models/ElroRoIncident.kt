/*
 * Carries an incident with its status, impact, timestamps and affected components, which Jackson
 * deserialises from the JSON keys on the constructor. writeToParcel writes the strings and enums
 * first, then the three ZonedDateTime values through Java serialization, then the component list
 * as a count followed by each element. CREATOR reads the same sequence, using readComponents for
 * the list. Both sides must change together: the Parcel has no field tags, so a missed or
 * reordered field shifts every later read.
 */
package org.elroro.services.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.ZonedDateTime
import java.util.ArrayList

data class ElroRoIncident(@param:JsonProperty("name") val name: String,
                           @param:JsonProperty("body") val body: String?,
                           @param:JsonProperty("status") val status: IncidentStatus,
                           @param:JsonProperty("impact") val impact: IncidentImpact,
                           @param:JsonProperty("updated_at") val updatedAt: ZonedDateTime,
                           @param:JsonProperty("scheduled_for") val scheduledFor: ZonedDateTime?,
                           @param:JsonProperty("scheduled_until") val scheduledUntil: ZonedDateTime?,
                           @param:JsonProperty("components") val components: List<ElroRoComponent>) : Parcelable {
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
    out.writeString(body)
    status.writeToParcel(out, flags)
    impact.writeToParcel(out, flags)
    // writeSerializable accepts null, which lets the two optional schedule times use the same
    // call.
    out.writeSerializable(updatedAt)
    out.writeSerializable(scheduledFor)
    out.writeSerializable(scheduledUntil)
    // Components are written as a size followed by each element
    out.writeInt(components.size)
    for (component in components) {
      component.writeToParcel(out, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ElroRoIncident> = object : Parcelable.Creator<ElroRoIncident> {
      override fun createFromParcel(`in`: Parcel): ElroRoIncident {
        return ElroRoIncident(`in`.readString()!!,
          `in`.readString(),
          parcelableCreator<IncidentStatus>().createFromParcel(`in`),
          parcelableCreator<IncidentImpact>().createFromParcel(`in`),
          `in`.readSerializable() as ZonedDateTime,
          `in`.readSerializable() as ZonedDateTime?,
          `in`.readSerializable() as ZonedDateTime?,
          readComponents(`in`))
      }

      override fun newArray(size: Int): Array<ElroRoIncident?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Reads the count written by writeToParcel, then exactly that many components; a count of 2,
     * for example, yields two createFromParcel calls. A negative count makes the ArrayList
     * constructor throw.
     */
    private fun readComponents(`in`: Parcel): List<ElroRoComponent> {
      val count = `in`.readInt()
      val list = ArrayList<ElroRoComponent>(count)
      var index = 0
      while (index != count) {
        list.add(ElroRoComponent.CREATOR.createFromParcel(`in`))
        index++
      }
      return list
    }
  }
}
