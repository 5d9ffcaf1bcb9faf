/*
 * Lists incident and maintenance progress states; Jackson reads and writes each as its string
 * value, so renaming a constant leaves the JSON unchanged.
 */
package org.elroro.services.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonValue
import kotlinx.parcelize.Parcelize

@Parcelize
enum class IncidentStatus(@get:JsonValue val status: String) : Parcelable {

    Scheduled("scheduled"),
    Investigating("investigating"),
    Identified("identified"),
    Monitoring("monitoring"),
    /**
     * The JSON form uses an underscore, "in_progress", unlike the constant's name.
     */
    InProgress("in_progress"),
    Verifying("verifying"),
    Completed("completed"),
    Resolved("resolved"),
    @JsonEnumDefaultValue
    Unknown("unknown")
}
