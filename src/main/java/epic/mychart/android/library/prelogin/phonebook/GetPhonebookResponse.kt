package epic.mychart.android.library.prelogin.phonebook

import com.google.gson.annotations.SerializedName

/**
 * A data class representing the overall structure of the API response for getting the Phonebook.
 */
internal data class GetPhonebookResponse(
    /**
     * Indicates if the cache is still valid; false if the client needs to redownload the cache.
     */
    @SerializedName("CacheValid")
    val cacheValid: Boolean = false,

    /**
     * Indicates if the cache needs to be cleared.
     */
    @SerializedName("ClearCache")
    val clearCache: Boolean = false,

    /**
     * The date of the most recent update for the resource.
     */
    @SerializedName("DateUpdated")
    val dateUpdated: String? = null,

    /**
     * The list of webservers in XML format, not parsed by Gson.
     */
    @SerializedName("ArrayOfWebserver")
    val arrayOfWebserverXml: String? = null,

    /**
     * A map capturing extra elements that are not part of the defined schema.
     */
    @SerializedName("ExtraElements")
    val extraElements: Map<String, String>? = null
)
