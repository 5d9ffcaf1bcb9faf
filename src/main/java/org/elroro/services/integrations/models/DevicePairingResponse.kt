/*
 * Models the pairing reply; Jackson fills it from the JSON field tytoCare.
 */
package org.elroro.services.integrations.models

import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.integrations.tytocare.models.TytoCareDevicePairingResponse

data class DevicePairingResponse(
    @param:JsonProperty("tytoCare") val tytoCare: TytoCareDevicePairingResponse
)
