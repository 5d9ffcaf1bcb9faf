/*
 * Logger2 for SDK code, written through the SDK's LogManager (data maps go along as attributes).
 */
package com.bradavel.praia_sdk_android.logging.manager

class LoggingManagerImpl : Logger2 {
    private val log get() = LogManager.instance

    override fun warn(message: String, data: Map<*, *>?) =
        log.w(if (data.isNullOrEmpty()) message else "$message ${attrs(data)}")

    override fun info(message: String, data: Map<*, *>?) = log.logInfo(message, attributes = attrs(data))

    override fun debug(message: String, data: Map<*, *>?) = log.logDebug(message, attrs(data))

    override fun logError(message: String, throwable: Throwable?, data: Map<*, *>?) =
        log.logError(throwable, message, attrs(data))

    override fun errorWithData(message: String, data: Map<*, *>?) = log.logError(null, message, attrs(data))

    override fun error(message: String, vararg args: Any?) = log.e(null, message.format(*args))

    private fun attrs(data: Map<*, *>?): Map<String, Any?> =
        data.orEmpty().entries.associate { it.key.toString() to it.value }
}
