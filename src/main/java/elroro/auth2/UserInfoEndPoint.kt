/*
 * Maps a JSON discovery document of endpoints and supported capabilities into named fields, one
 * per snake_case key given in each JsonProperty. The class only carries values and has no
 * behaviour of its own.
 */
package elroro.auth2

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ignoreUnknown lets input carry keys beyond these thirteen without failing; userinfoEndpoint and
 * all seven lists are declared non-null, while issuer and the other four endpoint strings may be
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserInfoEndPoint(
        @JsonProperty("issuer") val issuer: String?,
        @JsonProperty("authorization_endpoint") val authorizationEndpoint: String?,
        @JsonProperty("token_endpoint") val tokenEndpoint: String?,
        @JsonProperty("end_session_endpoint") val endSessionEndpoint: String?,
        @JsonProperty("jwks_uri") val jwksUri: String?,
        @JsonProperty("userinfo_endpoint") val userinfoEndpoint: String,
        @JsonProperty("response_modes_supported") val responseModesSupported: List<String>,
        @JsonProperty("response_types_supported") val responseTypesSupported: List<String>,
        @JsonProperty("scopes_supported") val scopesSupported: List<String>,
        @JsonProperty("subject_types_supported") val subjectTypesSupported: List<String>,
        @JsonProperty("id_token_signing_alg_values_supported") val idTokenSigningAlgValuesSupported: List<String>,
        @JsonProperty("token_endpoint_auth_methods_supported") val tokenEndpointAuthMethodsSupported: List<String>,
        @JsonProperty("claims_supported") val claimsSupported: List<String>)
