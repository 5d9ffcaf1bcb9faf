/*
 * Response of the scheduling call, read from the JSON key "visitId".
 */
package org.elroro.services.internalservices.schedule.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ScheduleRetailVisitResponse(@JsonProperty("visitId") val visitId: String)
