/*
 * Holds the end policy name that Jackson reads from the endPolicy JSON field.
 */
package elroro.auth2

import com.fasterxml.jackson.annotation.JsonProperty

data class AzureAuthorizationResponseCustomPolicyState(
    @JsonProperty("endPolicy") val endPolicy: String?
)
