package org.elroro.services.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize
import java.time.ZonedDateTime

/**
 * JSON key "indicator" fills impact, and "updated_at" fills updatedAt. Scheduled maintenances
 * share the ElroRoIncident shape.
 */
@Parcelize
data class ElroRoStatus(
    @JsonProperty("name") val name: String,
    @JsonProperty("indicator") val impact: IncidentImpact,
    @JsonProperty("description") val description: String,
    @JsonProperty("updated_at") val updatedAt: ZonedDateTime,
    @JsonProperty("incidents") val incidents: List<ElroRoIncident>,
    @JsonProperty("scheduled_maintenances") val scheduledMaintenances: List<ElroRoIncident>
) : Parcelable
