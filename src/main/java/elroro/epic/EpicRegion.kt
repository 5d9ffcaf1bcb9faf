/*
 * Names one region of an Epic instance and its state, the key that regions are sorted by.
 */
package elroro.epic

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class EpicRegion(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("state")
    val state: String
)
