/*
 * Access token response read by Jackson, with unknown fields ignored. expires_in is kept as a
 * string, not a number.
 */
package elroro.auth2

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PersonStoreAccessToken(
    @JsonProperty("access_token") val accessToken: String,
    @JsonProperty("expires_in") val expiresIn: String
)
