/*
 * A crash report sent by the Flutter module over the error channel (JSON read with Gson): the
 * message ("message", or "exception" in older payloads), the Dart stack frames and the engine.
 */
package com.bradavel.praia_sdk_android.util

import com.google.gson.annotations.SerializedName

data class CrashInfo(
    @SerializedName(value = "message", alternate = ["exception"]) val message: String? = null,
    @SerializedName("stackTrace") val stackTrace: List<StackFrame> = listOf(),
    @SerializedName("errorType") val errorType: String? = null,
    @SerializedName("engineName") val engineName: String? = null
) {
    data class StackFrame(
        @SerializedName("className") val className: String? = null,
        @SerializedName("methodName") val methodName: String? = null,
        @SerializedName("fileName") val fileName: String? = null,
        @SerializedName("lineNumber") val lineNumber: String? = null
    )
}
