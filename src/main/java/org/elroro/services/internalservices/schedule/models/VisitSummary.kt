package org.elroro.services.internalservices.schedule.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A virtual visit as the visit service summarises it: its id and patient, practice, status, how it
 * takes place (video or phone) and the video sessions of its waiting room and conference, whose
 * patient tokens are fetched separately and filled in.
 */
data class VisitSummary(
    @JsonProperty("visitId") val visitId: String,
    @JsonProperty("userId") val userId: String,
    @JsonProperty("practiceId") val practiceId: String,
    @JsonProperty("status") val status: String?,
    @JsonProperty("modality") val modality: String?,
    @JsonProperty("brand") val brand: String?,
    @JsonProperty("tokBoxVisit") val tokBoxVisit: TokBoxVisit,
    @JsonProperty("integrations") val integrations: VirtualIntegrations?
) {
    @get:JsonIgnore
    val isVirtual: Boolean get() = modality.equals("video", true)

    @get:JsonIgnore
    val isPhone: Boolean get() = modality.equals("phone", true)

    data class TokBoxVisit(
        @JsonProperty("apiKey") val apiKey: String,
        @JsonProperty("waitingRoomSession") val waitingRoomSession: WaitingRoomSession,
        @JsonProperty("videoConferenceSession") val videoConferenceSession: ConferenceSession
    )

    data class WaitingRoomSession(@JsonProperty("sessionId") val sessionId: String) {
        var waitingRoomToken: String? = null
    }

    data class ConferenceSession(@JsonProperty("sessionId") val sessionId: String) {
        var sessionToken: String? = null
    }
}
