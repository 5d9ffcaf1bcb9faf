/*
 * Holds crash details under fixed JSON keys set by SerializedName, and every field has a default,
 * so an instance can be built with no arguments.
 */
package elroro.common

import com.google.gson.annotations.SerializedName

data class CrashInfo(

    @SerializedName("exception") var exception: String? = null,
    @SerializedName("stackTrace") var stackTrace: List<CrashReporter> = listOf(),
    @SerializedName("errorType") var errorType: String? = null,
    @SerializedName("engineName") var engineName: String? = null
)
