/*
 * The signed-in user's profile as the user-info endpoint returns it (after the older
 * elroro.auth2.UserInfo). Keys this class does not name land in extraInfo; appMetadata is filled
 * by AuthServiceImpl with the linked EHR systems and the primary EPI.
 */
package com.bradavel.praia_sdk_android.services.auth.sso.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UserInfo(
    @field:JsonProperty("sub") val id: String? = null,
    @field:JsonProperty("email") var email: String? = null,
    @field:JsonProperty("providenceAccountId") val providenceAccountId: String? = null,
    @field:JsonProperty("isAccountAuthorized") val isAccountAuthorized: Boolean = false,
    @field:JsonProperty("ehrSystemArray") private val ehrSystemArray: String? = null,
) {
    @JsonIgnore
    val appMetadata: MutableMap<String, Any> = mutableMapOf()

    @get:JsonAnyGetter
    val extraInfo: MutableMap<String, Any> = mutableMapOf()

    /**
     * Numbers are kept as Double, the form in which callers compare counters such as logins_count.
     */
    @JsonAnySetter
    fun putExtraInfo(key: String, value: Any?) {
        if (value != null) extraInfo[key] = (value as? Number)?.toDouble() ?: value
    }

    /** The EHR systems as a JSON array text, or null when the payload has none. */
    fun getEhrSystemArray(): String? = ehrSystemArray
}
