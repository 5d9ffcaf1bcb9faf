/*
 * Holds one health system's id type and value, read from JSON by Jackson with unknown fields
 * skipped. All four fields are non-null strings.
 */
package elroro.auth2

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class EhrSystem(
    @JsonProperty("healthSystemId") val healthSystemId: String,
    @JsonProperty("system") val system: String,
    @JsonProperty("idType") val idType: String,
    @JsonProperty("idValue") val idValue: String
)
