package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue

/**
 * Whether a region takes virtual visits of one visit type now, and if not, why (the reason's
 * errorCode is the code the service sends, also inside wait-time error bodies).
 */
data class WaitTimeAvailability(
    @JsonProperty("regionCode") val regionCode: String? = null,
    @JsonProperty("visitTypeName") val visitTypeName: String,
    @JsonProperty("available") val available: Boolean,
    @JsonProperty("reason") val reason: Reason? = null
) {
    enum class Reason(@get:JsonValue val errorCode: String) {
        NoRegionsFound("NO_REGIONS_FOUND"),
        OffHours("OFF_HOURS"),
        NoOnCallProviders("NO_ON_CALL_PROVIDERS"),
        RegionBusy("REGION_BUSY")
    }
}
