/*
 * The app's logger. Every entry goes to Timber and, once Koin holds a DatadogMonitor, to remote
 * monitoring with the same message, throwable and attributes (a tag travels as attribute "tag").
 * One shared instance backs the static forms the callers use (instance, getInstance(), d/i/e ...).
 */
package org.prilenex.logging

import android.util.Log
import org.koin.core.context.GlobalContext
import org.prilenex.datadog.DatadogMonitor
import timber.log.Timber

/**
 * Every public entry point, the Logger overrides, the extra log forms and the companion shortcuts,
 * ends in write, so Timber and the remote monitor always receive the same message.
 */
class AppLogger : Logger {

    override fun info(message: String, throwable: Throwable?, attributes: Map<String, Any?>) =
        write(Log.INFO, message, throwable, attributes)

    override fun warning(message: String, throwable: Throwable?, attributes: Map<String, Any?>) =
        write(Log.WARN, message, throwable, attributes)

    override fun debug(message: String, attributes: Map<String, Any?>) =
        write(Log.DEBUG, message, null, attributes)

    override fun error(throwable: Throwable?, message: String, attributes: Map<String, Any?>, tag: String?) =
        write(Log.ERROR, message, throwable, attributes, tag)

    fun log(message: String, tag: String? = null) = write(Log.INFO, message, null, emptyMap(), tag)

    /** Entry from the Flutter module: [level] names the level ("error", "warning", "debug", else info). */
    fun log(level: String, message: String, tag: String) {
        // The level is matched in lowercase: "ERROR" gives Log.ERROR, "Warn" gives Log.WARN, and
        // an empty string or any other word, such as "verbose", falls back to Log.INFO.
        val priority = when (level.lowercase()) {
            "error" -> Log.ERROR
            "warning", "warn" -> Log.WARN
            "debug" -> Log.DEBUG
            else -> Log.INFO
        }
        write(priority, message, null, emptyMap(), tag)
    }

    fun logError(throwable: Throwable? = null, message: String = "", tag: String? = null) =
        write(Log.ERROR, message, throwable, emptyMap(), tag)

    /**
     * Goes through the Logger defaults, so the entry has no throwable and no attributes.
     */
    fun logWarning(message: String) = warning(message)

    fun logMessage(message: String) = info(message)

    fun logException(throwable: Throwable, message: String, tag: String? = null) =
        write(Log.ERROR, message, throwable, emptyMap(), tag)

    private fun write(priority: Int, message: String, throwable: Throwable?, attributes: Map<String, Any?>, tag: String? = null) {
        // The map plus a pair is a new map, so the caller's map is not changed; a "tag" key the
        // caller already set gives way to the tag, e.g. {"tag"="x"} with tag "Net" becomes
        // {"tag"="Net"}.
        val attrs = if (tag == null) attributes else attributes + ("tag" to tag)
        // Without a tag the Timber tag is "App". The attributes are added to the text only when
        // there are any, e.g. "Saved {tag=Net}"; the monitor below receives the bare message and
        // the map separately.
        Timber.tag(tag ?: TAG).log(priority, throwable, if (attrs.isEmpty()) message else "$message $attrs")
        // The lookup runs on every call, so a monitor registered after startup is picked up later.
        // If Koin is not started, or the monitor is missing or fails to resolve, the result is
        // null and the entry goes to Timber only.
        val monitor = runCatching { GlobalContext.getOrNull()?.getOrNull<DatadogMonitor>() }.getOrNull() ?: return
        // Only the four priorities set in this class reach this point; any other value would go to
        // logInfo.
        when (priority) {
            Log.ERROR -> monitor.logError(message, throwable, attrs)
            Log.WARN -> monitor.logWarning(message, throwable, attrs)
            Log.DEBUG -> monitor.logDebug(message, throwable, attrs)
            else -> monitor.logInfo(message, throwable, attrs)
        }
    }

    companion object {
        private const val TAG = "App"

        /**
         * Java sees this getter as sharedInstance(), because a getter named getInstance() would
         * clash with the getInstance() function below.
         */
        @get:JvmName("sharedInstance")
        val instance: AppLogger by lazy { AppLogger() }

        fun instance(): AppLogger = instance
        fun getInstance(): AppLogger = instance
        fun getDefault(): AppLogger = instance
        fun get(): AppLogger = instance

        fun d(message: String) = instance.debug(message)
        fun i(message: String) = instance.info(message)
        fun e(message: String) = instance.error(null, message)
        fun e(throwable: Throwable, message: String) = instance.error(throwable, message)
    }
}
