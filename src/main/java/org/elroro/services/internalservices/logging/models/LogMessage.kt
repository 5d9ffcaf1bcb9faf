/*
 * Defines the JSON body of a client log entry: level and message are always written, while visitId
 * and visitState are omitted when null.
 */
package org.elroro.services.internalservices.logging.models

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.virtualvisit.models.VirtualVisitState

data class LogMessage(
        @JsonProperty("level")
        val logLevel: LogLevel,
        @JsonProperty("message")
        val message: String,
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("visitId")
        val visitId: String?,
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("visitState")
        val virtualVisitState: VirtualVisitState?
)
