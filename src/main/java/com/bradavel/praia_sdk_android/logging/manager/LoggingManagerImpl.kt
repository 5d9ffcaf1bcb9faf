/*
 * Logger2 for SDK code, written through the SDK's LogManager (data maps go along as attributes).
 */
package com.bradavel.praia_sdk_android.logging.manager

/**
 * Maps Logger2 calls onto LogManager's level methods, passing data maps on as attributes. The
 * exception is warn, which writes the map into the message text itself. error formats its
 * arguments first.
 */
class LoggingManagerImpl : Logger2 {
    private val log get() = LogManager.instance

    override fun warn(message: String, data: Map<String, Any?>) =
        log.w(if (data.isEmpty()) message else "$message $data")

    override fun info(message: String, data: Map<String, Any?>) = log.logInfo(message, attributes = data)

    override fun debug(message: String, data: Map<String, Any?>) = log.logDebug(message, data)

    override fun logError(message: String, throwable: Throwable?, data: Map<String, Any?>) =
        log.logError(throwable, message, data)

    override fun errorWithData(message: String, data: Map<String, Any?>) = log.logError(null, message, data)

    /**
     * For example, error("took %d ms", 5) logs "took 5 ms" at error level, with no throwable.
     */
    override fun error(message: String, vararg args: Any?) = log.e(null, message.format(*args))
}
