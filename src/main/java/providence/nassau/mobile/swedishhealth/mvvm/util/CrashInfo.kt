/*
 * Holds crash details parsed by Gson, each JSON key matching its property; absent fields default
 * to null or an empty stack-trace list.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util

import com.google.gson.annotations.SerializedName

data class CrashInfo(
   @SerializedName("exception")
   val exception: String? = null,

  @SerializedName("stackTrace")
  val stackTrace: List<StackTraceInfo> = listOf(),

   @SerializedName("errorType")
  val errorType: String? = null,

   @SerializedName("engineName")
  val engineName: String? = null
)
