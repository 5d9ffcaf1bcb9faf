/*
 * Holds one user's profile as read from JSON by Jackson: each constructor parameter is bound to
 * the key named in its JsonProperty, keys with no matching parameter are ignored, and dateOfBirth
 * is parsed from a yyyy-MM-dd string. Two mutable maps sit outside the constructor, and the sub
 * property derives a subject identifier from accountId or, failing that, from the claims map.
 */
package elroro.auth2

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserInfo(
        @JvmField @get:JvmName("getAccountId") @set:JvmName("setAccountId") @param:JsonProperty("providenceAccountId") var accountId: String?,
        @JvmField @get:JvmName("getJwtSub") @set:JvmName("setJwtSub") @param:JsonProperty("jwtSub") var jwtSub: String?,
        @JvmField @get:JvmName("getEmail") @set:JvmName("setEmail") @param:JsonProperty("email") var email: String?,
        @JvmField @get:JvmName("getFirstName") @set:JvmName("setFirstName") @param:JsonProperty("firstName") var firstName: String?,
        @JvmField @get:JvmName("getLastName") @set:JvmName("setLastName") @param:JsonProperty("lastName") var lastName: String?,
        @JvmField @get:JvmName("getGender") @set:JvmName("setGender") @param:JsonProperty("gender") var gender: String?,
        @JvmField @get:JvmName("getDateOfBirth") @set:JvmName("setDateOfBirth") @param:JsonProperty("dateOfBirth") @param:JsonFormat(pattern = "yyyy-MM-dd", shape = JsonFormat.Shape.STRING) var dateOfBirth: Date?,
        @JvmField @get:JvmName("getStreetAddress") @set:JvmName("setStreetAddress") @param:JsonProperty("streetAddress") var streetAddress: String?,
        @JvmField @get:JvmName("getCity") @set:JvmName("setCity") @param:JsonProperty("city") var city: String?,
        @JvmField @get:JvmName("getState") @set:JvmName("setState") @param:JsonProperty("state") var state: String?,
        @JvmField @get:JvmName("getZipCode") @set:JvmName("setZipCode") @param:JsonProperty("zipCode") var zipCode: String?,
        @JvmField @get:JvmName("getDemographicsSystem") @set:JvmName("setDemographicsSystem") @param:JsonProperty("demographicsSystem") var demographicsSystem: String?,
        @JvmField @get:JvmName("isAccountAuthorized") @set:JvmName("setAccountAuthorized") @param:JsonProperty("isAccountAuthorized") var isAccountAuthorized: Boolean,
        @JvmField @get:JvmName("getEhrSystemIds") @set:JvmName("setEhrSystemIds") @param:JsonProperty("ehrSystemIds") var ehrSystemIds: String?,
        @JvmField @get:JvmName("getEhrSystemArray") @set:JvmName("setEhrSystemArray") @param:JsonProperty("ehrSystemArray") var ehrSystemArray: String,
        @JvmField @get:JvmName("getUserName") @set:JvmName("setUserName") @param:JsonProperty("username") var userName: String?) {
    // Declared in the class body rather than the constructor, so every instance starts with an
    // empty map that takes no part in equals, hashCode, toString or copy.
    val extraAttributes: MutableMap<String, Any> = mutableMapOf()
    // Read by sub only when accountId is null; like extraAttributes it is left out of the
    // generated data-class members.
    val claims: MutableMap<String, Any> = mutableMapOf()

    // Computed on each read, not stored: a non-null accountId always wins, so a sub entry in
    // claims is consulted only as a fallback.
    val sub: String?
        get() = if (accountId != null) {
            accountId
        } else if (claims.containsKey("sub")) {
            // The cast needs the stored value to be a String: with a null accountId and claims
            // holding sub to "abc", this yields "abc", while a non-String value throws
            // ClassCastException.
            claims["sub"] as String
        } else {
            null
        }

}
