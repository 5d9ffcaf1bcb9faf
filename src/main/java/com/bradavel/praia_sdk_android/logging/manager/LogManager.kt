/*
 * The SDK's log front: level methods (with an optional tag and attributes) written through Timber,
 * whose planted trees (debug output, the Datadog tree) decide where a line ends up. Attributes are
 * appended to the message; a category goes along as the "log_category" attribute, custom keys set with
 * setCustomKey go along with every line, and sensitive values are masked in the message.
 * Log is the tag-first shorthand used by activities.
 */
package com.bradavel.praia_sdk_android.logging.manager

import timber.log.Timber

class LogManager {

    fun d(message: String, throwable: Throwable? = null) = write(android.util.Log.DEBUG, message, throwable)

    /** A debug line under a tag, with its category (as sent by the Flutter module's logger). */
    fun d(tag: String, message: String, category: String) =
        write(android.util.Log.DEBUG, message, null, categorized(category), tag)

    fun i(
        message: String,
        throwable: Throwable? = null,
        tag: String? = null,
        category: String? = null,
        sensitiveData: Array<out Any?> = emptyArray()
    ) = write(android.util.Log.INFO, mask(message, sensitiveData), throwable, categorized(category), tag)

    fun w(
        message: String,
        throwable: Throwable? = null,
        tag: String? = null,
        category: String? = null,
        sensitiveData: Array<out Any?> = emptyArray()
    ) = write(android.util.Log.WARN, mask(message, sensitiveData), throwable, categorized(category), tag)

    fun e(
        throwable: Throwable? = null,
        message: String = "",
        tag: String? = null,
        category: String? = null,
        sensitiveData: Array<out Any?> = emptyArray()
    ) = write(android.util.Log.ERROR, mask(message, sensitiveData), throwable, categorized(category), tag)

    /** Keeps a key/value pair that is attached to every following line (e.g. the user's EHR system). */
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    private fun categorized(category: String?): Map<String, Any?> =
        if (category == null) emptyMap() else mapOf("log_category" to category)

    private fun mask(message: String, sensitiveData: Array<out Any?>): String =
        sensitiveData.filterNotNull().map { it.toString() }.filter { it.isNotEmpty() }
            .fold(message) { text, value -> text.replace(value, "***") }

    fun wtf(message: String, throwable: Throwable? = null) = write(android.util.Log.ASSERT, message, throwable)

    fun logDebug(message: String, attributes: Map<String, Any?> = emptyMap()) =
        write(android.util.Log.DEBUG, message, null, attributes)

    fun logInfo(message: String, tag: String? = null, attributes: Map<String, Any?> = emptyMap()) =
        write(android.util.Log.INFO, message, null, attributes, tag)

    fun logWarning(message: String, attributes: Map<String, Any?> = emptyMap()) =
        write(android.util.Log.WARN, message, null, attributes)

    fun logError(throwable: Throwable? = null, message: String = "", attributes: Map<String, Any?> = emptyMap(), tag: String? = null) =
        write(android.util.Log.ERROR, message, throwable, attributes, tag)

    private fun write(
        priority: Int,
        message: String,
        throwable: Throwable?,
        attributes: Map<String, Any?> = emptyMap(),
        tag: String? = null
    ) {
        val all = if (customKeys.isEmpty()) attributes else customKeys + attributes
        val text = if (all.isEmpty()) message else "$message $all"
        (if (tag != null) Timber.tag(tag) else Timber.asTree()).log(priority, throwable, text)
    }

    private val customKeys = java.util.concurrent.ConcurrentHashMap<String, Any?>()

    /** The shorthand the interstitial screen logs through: info (with an error and the error's name) and error. */
    object Instance {
        fun info(message: String, throwable: Throwable? = null, errorName: String? = null) =
            instance.write(android.util.Log.INFO, message, throwable, if (errorName == null) emptyMap() else mapOf("error_name" to errorName))

        fun error(throwable: Throwable) = instance.write(android.util.Log.ERROR, throwable.message.orEmpty(), throwable)
    }

    companion object {
        @JvmField
        val instance: LogManager = LogManager()

        fun getInstance(): LogManager = instance

        object Log {
            fun i(message: String, logTag: String? = null) = instance.write(android.util.Log.INFO, message, null, tag = logTag)

            fun w(message: String, logTag: String? = null) = instance.write(android.util.Log.WARN, message, null, tag = logTag)
        }
    }
}
