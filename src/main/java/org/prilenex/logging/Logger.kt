/*
 * The app's levelled logging contract (messages with an optional throwable and attribute map);
 * AppLogger implements it and is what Koin hands out for Logger.
 */
package org.prilenex.logging

interface Logger {
    fun info(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap())
    fun warning(message: String = "", throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap())
    fun warn(message: String) = warning(message)
    fun debug(message: String, attributes: Map<String, Any?> = emptyMap())
    fun d(message: String) = debug(message)
    fun error(throwable: Throwable?, message: String = "", attributes: Map<String, Any?> = emptyMap(), tag: String? = null)
    fun error(message: String, throwable: Throwable? = null) = error(throwable, message)
    fun logError(message: String, throwable: Throwable?) = error(throwable, message)
}
