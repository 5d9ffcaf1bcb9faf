/*
 * Logs an uncaught exception through LogManager, then hands it on to the handler that was
 * installed before (so the crash still reaches the platform or crash reporter).
 */
package com.bradavel.praia_sdk_android.logging.handler

import com.bradavel.praia_sdk_android.logging.manager.LogManager

class UncaughtExceptionLogHandler(
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        LogManager.instance.wtf("Uncaught exception in thread ${thread.name}", throwable)
        previousHandler?.uncaughtException(thread, throwable)
    }
}
