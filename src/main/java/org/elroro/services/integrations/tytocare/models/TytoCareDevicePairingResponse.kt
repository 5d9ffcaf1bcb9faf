/*
 * Models the TytoCare pairing details as an untyped map from JSON keys to values.
 */
package org.elroro.services.integrations.tytocare.models

import com.fasterxml.jackson.annotation.JsonProperty

data class TytoCareDevicePairingResponse(
    @param:JsonProperty("pairingDetails") val pairingDetails: Map<String, Any>
)
