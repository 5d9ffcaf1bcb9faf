/*
 * Sends each log call to two sinks: Timber, and LoggingService with the LogLevel that matches the
 * method, so d is DEBUG and wtf is WTF. Only Timber receives the vararg args. LoggingService gets
 * just the unformatted message string.
 */
package org.elroro.logs

import timber.log.Timber
import org.elroro.services.internalservices.logging.LoggingService
import org.elroro.services.internalservices.logging.models.LogLevel

internal class LoggerImpl(
    private val loggingService: LoggingService
) : Logger {
    /**
     * Timber ignores the call when no tree is planted, but LoggingService still receives it.
     */
    override fun d(message: String, vararg args: Any?) {
        Timber.d(message, *args)
        loggingService.log(LogLevel.DEBUG, message)
    }

    override fun e(message: String, vararg args: Any?) {
        Timber.e(message, *args)
        loggingService.log(LogLevel.ERROR, message)
    }

    /**
     * The Throwable overloads pass the exception itself to both sinks, not a message string.
     */
    override fun e(throwable: Throwable) {
        Timber.e(throwable)
        loggingService.log(LogLevel.ERROR, throwable)
    }

    override fun i(message: String, vararg args: Any?) {
        Timber.i(message, *args)
        loggingService.log(LogLevel.INFO, message)
    }

    override fun v(message: String, vararg args: Any?) {
        Timber.v(message, *args)
        loggingService.log(LogLevel.VERBOSE, message)
    }

    override fun w(message: String, vararg args: Any?) {
        Timber.w(message, *args)
        loggingService.log(LogLevel.WARNING, message)
    }

    override fun w(throwable: Throwable) {
        Timber.w(throwable)
        loggingService.log(LogLevel.WARNING, throwable)
    }

    override fun wtf(message: String, vararg args: Any?) {
        Timber.wtf(message, *args)
        loggingService.log(LogLevel.WTF, message)
    }

    override fun wtf(throwable: Throwable) {
        Timber.wtf(throwable)
        loggingService.log(LogLevel.WTF, throwable)
    }
}
