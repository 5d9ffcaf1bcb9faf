/*
 * The signal types of a visit's video sessions; `type` is the signal's type on the wire.
 */
package org.elroro.services.virtualvisit.video.models.signaling

enum class MessageId(val type: String) {
    instantMessage("instantMessage"),
    StatusChange("statusChange"),
    typingStateMessage("typingState"),
    PatientJoinedElsewhere("patientJoinedElsewhere"),
    participantLeft("participantLeft"),
    error("error"),
}
