/*
 * Holds the version field parsed from JSON; Jackson skips unknown properties, so extra keys do not
 * fail parsing.
 */
package org.prilenex.featureflag.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MessageAssistDesignFlow(
    @JsonProperty("version")
    var version: String?
) {
}
