package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue

/**
 * The waiting room's technical check of the patient's device: camera, microphone, speaker, network
 * and permissions, each passed or failed.
 */
data class TechCheck(
    @JsonProperty("camera") val camera: PassFailStatus,
    @JsonProperty("microphone") val microphone: PassFailStatus,
    @JsonProperty("speaker") val speaker: PassFailStatus,
    @JsonProperty("network") val network: PassFailStatus,
    @JsonProperty("permissions") val permissions: PassFailStatus
)

enum class PassFailStatus(@get:JsonValue val value: String) {
    PASS("pass"),
    FAIL("fail")
}
