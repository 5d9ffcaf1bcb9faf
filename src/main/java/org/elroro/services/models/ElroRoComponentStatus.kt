/*
 * Enumerates component statuses. In JSON, Jackson reads and writes the lowercase impact string and
 * falls back to Unknown for unrecognised strings when default enum values are enabled. In a Parcel
 * the constant name is stored instead, so UnderMaintenance travels as "UnderMaintenance".
 */
package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue

enum class ElroRoComponentStatus(@get:JsonValue val impact: String) : Parcelable {
  Resolved("resolved"),
  Completed("completed"),
  Operational("operational"),
  Scheduled("scheduled"),
  UnderMaintenance("under_maintenance"),
  DegradedPerformance("degraded_performance"),
  PartialOutage("partial_outage"),
  MajorOutage("major_outage"),
  @JsonEnumDefaultValue
  Unknown("unknown");

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(name)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ElroRoComponentStatus> = object : Parcelable.Creator<ElroRoComponentStatus> {
      override fun createFromParcel(source: Parcel): ElroRoComponentStatus {
        // valueOf throws IllegalArgumentException for a name that matches no constant, so renaming
        // a constant breaks reading parcels that carry the old name.
        return valueOf(source.readString()!!)
      }

      override fun newArray(size: Int) = arrayOfNulls<ElroRoComponentStatus>(size)
    }
  }
}
