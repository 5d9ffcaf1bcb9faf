/*
 * The SDK's log front: level methods (with an optional tag and attributes) written through Timber,
 * whose planted trees (debug output, the Datadog tree) decide where a line ends up. Attributes are
 * appended to the message. Log is the tag-first shorthand used by activities.
 */
package com.bradavel.praia_sdk_android.logging.manager

import timber.log.Timber

class LogManager {

    fun d(message: String, throwable: Throwable? = null) = write(android.util.Log.DEBUG, message, throwable)

    fun i(message: String, throwable: Throwable? = null) = write(android.util.Log.INFO, message, throwable)

    fun w(message: String, throwable: Throwable? = null) = write(android.util.Log.WARN, message, throwable)

    fun e(throwable: Throwable? = null, message: String = "", tag: String? = null) =
        write(android.util.Log.ERROR, message, throwable, tag = tag)

    fun wtf(message: String, throwable: Throwable? = null) = write(android.util.Log.ASSERT, message, throwable)

    fun logDebug(message: String, attributes: Map<String, Any?> = emptyMap()) =
        write(android.util.Log.DEBUG, message, null, attributes)

    fun logInfo(message: String, tag: String? = null, attributes: Map<String, Any?> = emptyMap()) =
        write(android.util.Log.INFO, message, null, attributes, tag)

    fun logError(throwable: Throwable? = null, message: String = "", attributes: Map<String, Any?> = emptyMap()) =
        write(android.util.Log.ERROR, message, throwable, attributes)

    private fun write(
        priority: Int,
        message: String,
        throwable: Throwable?,
        attributes: Map<String, Any?> = emptyMap(),
        tag: String? = null
    ) {
        val text = if (attributes.isEmpty()) message else "$message $attributes"
        (if (tag != null) Timber.tag(tag) else Timber.asTree()).log(priority, throwable, text)
    }

    companion object {
        val instance: LogManager = LogManager()

        object Log {
            fun i(message: String, logTag: String? = null) = instance.write(android.util.Log.INFO, message, null, tag = logTag)

            fun w(message: String, logTag: String? = null) = instance.write(android.util.Log.WARN, message, null, tag = logTag)
        }
    }
}
