/*
 * The "azure_url" block of url_config: the sign-in host, tenant and default policy, client id,
 * redirect and activation URLs, the person-store scope, and the PIMS base URL and host.
 */
package com.bradavel.praia_sdk_android.featureflag.appconfig.appurlconfigs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AzureURL(
    @JsonProperty("host") val host: String,
    @JsonProperty("tenant") val tenant: String,
    @JsonProperty("policy") val policy: String,
    @JsonProperty("client_id") val clientID: String,
    @JsonProperty("redirect_url") val redirectURL: String,
    @JsonProperty("activation_register_url") val activationRegisterURL: String,
    @JsonProperty("person_store_scope") val personStoreScope: String,
    @JsonProperty("pims_base_url") val pimsBaseUrl: String,
    @JsonProperty("pims_host") val pimsHost: String
)
