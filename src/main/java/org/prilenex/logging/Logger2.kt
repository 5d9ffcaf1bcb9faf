/*
 * Levelled logging contract of the feature modules (health content): messages with a data map, an
 * error with a throwable, and a varargs error. Logger2.java is the compiled form of this interface;
 * Kotlin callers need the default arguments, so this form is the one built.
 */
package org.prilenex.logging

interface Logger2 {
    fun warn(message: String, data: Map<String, Any?> = emptyMap())
    fun info(message: String, data: Map<String, Any?> = emptyMap())
    fun debug(message: String, data: Map<String, Any?> = emptyMap())
    fun logError(message: String, throwable: Throwable? = null, data: Map<String, Any?> = emptyMap())
    fun errorWithData(message: String, data: Map<String, Any?> = emptyMap())
    fun error(message: String, vararg args: Any?)
}
