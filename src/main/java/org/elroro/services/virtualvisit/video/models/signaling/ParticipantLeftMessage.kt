/*
 * Jackson-mapped payload of a participant-left signal holding one boolean flag.
 */
package org.elroro.services.virtualvisit.video.models.signaling

import com.fasterxml.jackson.annotation.JsonProperty

data class ParticipantLeftMessage(@JsonProperty("isExplicit") var isExplicit: Boolean)
