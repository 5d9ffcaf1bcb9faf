package org.elroro.services.internalservices.logging

import elroro.gs.Completable
import elroro.n10.a
import elroro.n10.o
import org.elroro.services.internalservices.logging.models.LogMessage

/** API contract for logging. */
interface LoggingContract {

    /**
     * Returns a Completable with no response body; LoggingService discards the outcome.
     */
    @o("v2/clientLogging")
    fun log(@a logMessage: LogMessage): Completable
}
