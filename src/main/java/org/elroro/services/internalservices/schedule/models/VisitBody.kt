/*
 * Request body carrying a visit id under the JSON key "visitId".
 */
package org.elroro.services.internalservices.schedule.models

import com.fasterxml.jackson.annotation.JsonProperty

data class VisitBody(@JsonProperty("visitId") val visitID: String)
