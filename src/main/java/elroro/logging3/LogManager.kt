/*
 * Each level adds a log_category attribute, also calls a when not in production, appends any
 * vararg args to the message and sends the result to a lazily resolved TelemetryManager.
 * logFromFlutter maps method strings onto these levels.
 */
package elroro.logging3

import elroro.o10.a
import elroro.telemetry.TelemetryManager

class LogManager : elroro.o00.a
{
    companion object
    {
        // Created on the first getInstance() call and reused for every later call.
        private var instance: LogManager? = null
        fun getInstance(): LogManager
        {
            if (instance == null)
            {
                instance = LogManager()
            }
            return instance as LogManager
        }
    }

    // Resolved on first access rather than at construction; SYNCHRONIZED makes concurrent first
    // accesses share one lookup.
    private val logger: TelemetryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j(TelemetryManager::class, null, null)
    }
    private val logCategoryKey = "log_category"

    fun setAttribute(key: String, value: String) =
        logger.setAttribute(key, value)

    fun logDebug(
        message: String = "",
        t: Throwable? = null,
        attributes: Map<String, Any> = emptyMap(),
        vararg args: Any,
        logCategory: String = "Unknown Category",
    )
    {
        // The category pair is added last, so it replaces any log_category key the caller passed:
        // {user=1} with category "Net" becomes {user=1, log_category=Net}.
        val attributesWithCategory = attributes + (logCategoryKey to logCategory)
        if (!logger.production)
        {
            a.e(t, message, attributesWithCategory)
        }
        // Args are joined with ", " after a space: "Load failed" with args 3 and "x" sends "Load
        // failed 3, x".
        logger.logDebug(message = if (args.isEmpty()) message else (message + " ${args.joinToString()}"), t = t, attributes = attributesWithCategory)
    }

    fun logError(
        t: Throwable? = null,
        message: String = "",
        attributes: Map<String, Any> = emptyMap(),
        vararg args: Any,
        logCategory: String = "Unknown Category",
    )
    {
        val attributesWithCategory = attributes + (logCategoryKey to logCategory)

        if (!logger.production)
        {
            a.g(t, message, attributesWithCategory)
        }

        // Searches the full stack trace text, so a matching exception anywhere in the printed
        // cause chain counts.
        val is422 =
            t?.stackTraceToString()?.contains("com.fasterxml.jackson.module.kotlin.MissingKotlinParameterException", ignoreCase = true) == true

        if (is422)
        {
            // Matching failures are downgraded to a warning, and on this path args are not
            // appended.
            logger.logWarning(message = message, t = t, attributes = attributesWithCategory)
        }
        else
        {
            logger.logError(message = if (args.isEmpty()) message else (message + " ${args.joinToString()}"), t = t, attributes = attributesWithCategory)
        }
    }

    fun logInfo(
        message: String = "",
        t: Throwable? = null,
        attributes: Map<String, Any> = emptyMap(),
        vararg args: Any,
        logCategory: String = "Unknown Category",
    )
    {
        val attributesWithCategory = attributes + (logCategoryKey to logCategory)
        if (!logger.production)
        {
            a.h(t, message, attributesWithCategory)
        }
        val empty = args.isEmpty()

        if (empty)
        {
            logger.logInfo(message = message, t = t, attributes = attributesWithCategory)
        }
        else
        {
            logger.logInfo(message = (message + " ${args.joinToString()}"), t = t, attributes = attributesWithCategory)
        }
    }

    fun logWarning(
        message: String = "",
        t: Throwable? = null,
        attributes: Map<String, Any> = emptyMap(),
        vararg args: Any,
        logCategory: String = "Unknown Category",
    )
    {
        val attributesWithCategory = attributes + (logCategoryKey to logCategory)
        if (!logger.production)
        {
            // Unlike the other levels, args are passed here as a separate argument.
            a.i(t, message, attributesWithCategory, args)
        }

        var messageWithArgs: String? = if (args.isEmpty()) message else null

        if (messageWithArgs == null)
        {
            messageWithArgs = (message + " ${args.joinToString()}")
        }

        // Warnings are sent through logRumError rather than a warning-level call.
        logger.logRumError(message = messageWithArgs, t = t, attributes = attributesWithCategory)
    }

    // No category is added and attributes go through unchanged.
    fun logException(message: String, throwable: Throwable? = null, attributes: Map<String, Any> = emptyMap())
    {
        if (!logger.production)
        {
            a.j(throwable, message, attributes)
        }

        logger.logRumError(message, throwable, attributes)
    }

    fun logFromFlutter(method: String, message: String, logCategory: String)
    {
        // An unknown method logs an error with the default category; the original message and
        // category are dropped.
        when (method)
        {
            "logger.debug" -> logDebug(message = message, logCategory = logCategory)
            "logger.info" -> logInfo(message = message, logCategory = logCategory)
            "logger.warning" -> logWarning(message = message, logCategory = logCategory)
            "logger.error" -> logError(message = message, logCategory = logCategory)
            else -> logError(message = "Failed to log message from flutter due to unknown method.")
        }
    }
}
