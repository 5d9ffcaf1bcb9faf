package org.elroro.services.errors

/**
 * Message-only error that extends Throwable, not Exception, so Exception handlers skip it.
 */
internal class MissingInformationError(message: String) : Throwable(message)
