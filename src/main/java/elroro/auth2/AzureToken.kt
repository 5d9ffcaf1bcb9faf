package elroro.auth2

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The Azure OAuth2 response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AzureToken(
    @JsonProperty("CorrelationId") val correlationId: String?,
    @JsonProperty("access_token") val accessToken: String,
    @JsonProperty("id_token") val idToken: String,
    @JsonProperty("token_type") val tokenType: String?,
    @JsonProperty("not_before") val notBefore: Int?,
    @JsonProperty("expires_in") val expiresIn: Int?,
    @JsonProperty("expires_on") val expiresOn: Int?,
    @JsonProperty("resource") val resource: String?,
    @JsonProperty("id_token_expires_in") val idTokenExpiresIn: Int?,
    @JsonProperty("profile_info") val profileInfo: String?,
    @JsonProperty("scope") val scope: String?,
    @JsonProperty("refresh_token") val refreshToken: String?,
    @JsonProperty("refresh_token_expires_in") val refreshTokenExpiresIn: Int?
)
