/*
 * The SDK's logger: levelled messages (with format arguments) and throwables.
 * LoggerImpl writes to Timber and ships each entry to the remote client log.
 */
package org.elroro.logs

interface Logger {
    fun d(message: String, vararg args: Any?)
    fun e(message: String, vararg args: Any?)
    fun e(throwable: Throwable)
    fun i(message: String, vararg args: Any?)
    fun v(message: String, vararg args: Any?)
    fun w(message: String, vararg args: Any?)
    fun w(throwable: Throwable)
    fun wtf(message: String, vararg args: Any?)
    fun wtf(throwable: Throwable)
}
