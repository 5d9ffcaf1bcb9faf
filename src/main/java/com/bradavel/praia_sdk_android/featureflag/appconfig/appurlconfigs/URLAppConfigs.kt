/*
 * The url_config document (bundled raw resource or "url-config" flag payload): the back-end URL
 * blocks the SDK reads. The ElroRo, retail and person-store blocks are the older version's models.
 */
package com.bradavel.praia_sdk_android.featureflag.appconfig.appurlconfigs

import com.bradavel.featureflag.appconfig.appurlconfigs.ElroroURL
import com.bradavel.featureflag.appconfig.appurlconfigs.PersonStoreURL
import com.bradavel.featureflag.appconfig.appurlconfigs.RetailURL
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class URLAppConfigs(
    @JsonProperty("azure_url") val azureURL: AzureURL,
    @JsonProperty("elroro_url") val elroroURL: ElroroURL,
    @JsonProperty("retail_url") val retailURL: RetailURL,
    @JsonProperty("person_store_url") val personStoreURL: PersonStoreURL
)
