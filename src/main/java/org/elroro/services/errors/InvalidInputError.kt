/*
 * Declares an internal Throwable subclass whose only state is its message.
 */
package org.elroro.services.errors

internal class InvalidInputError(message: String) : Throwable(message)
