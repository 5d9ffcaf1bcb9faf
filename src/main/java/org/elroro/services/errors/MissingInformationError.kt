/*
 * Declares a public Throwable subclass whose only state is its message.
 */
package org.elroro.services.errors

class MissingInformationError(message: String) : Throwable(message)
