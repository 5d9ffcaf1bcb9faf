/*
 * Lists the impact levels a status or incident can report; Jackson reads and writes each level as
 * its lowercase string.
 */
package org.elroro.services.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue
import kotlinx.parcelize.Parcelize

@Parcelize
enum class IncidentImpact(@get:JsonValue val impact: String) : Parcelable {
    None("none"),
    Maintenance("maintenance"),
    Minor("minor"),
    Major("major"),
    Critical("critical"),
    /**
     * Chosen for unrecognized strings only when the mapper enables
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE.
     */
    @JsonEnumDefaultValue
    Unknown("unknown")
}
