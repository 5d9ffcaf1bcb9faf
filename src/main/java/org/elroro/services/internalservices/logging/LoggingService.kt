/*
 * Sends log entries to the logging endpoint without blocking or failing the caller. Each entry is
 * tagged with the visit id and state held in the companion object.
 */
package org.elroro.services.internalservices.logging

import java.util.concurrent.TimeUnit
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.services.internalservices.logging.models.LogLevel
import org.elroro.services.internalservices.logging.models.LogMessage
import org.elroro.services.virtualvisit.models.VirtualVisitState

class LoggingService(@JvmField val contract: LoggingContract) {

    fun log(logLevel: LogLevel, message: String) {
        // The message and the current visit fields are captured when log is called. The 10-second
        // timeout and onErrorComplete turn any failure into silent completion, and the discarded
        // subscription cannot be cancelled.
        contract.log(LogMessage(logLevel, message, visitId, virtualVisitState))
                .timeout(10L, TimeUnit.SECONDS)
                .onErrorComplete()
                .subscribeOnIO()
                .subscribe()
    }

    fun log(logLevel: LogLevel, throwable: Throwable) {
        val stackTrace = throwable.stackTraceToString()
        contract.log(LogMessage(logLevel, stackTrace, visitId, virtualVisitState))
                .timeout(10L, TimeUnit.SECONDS)
                .onErrorComplete()
                .subscribeOnIO()
                .subscribe()
    }

    companion object {
        /**
         * Shared by all instances and read on every log call; when null, the field is left out of
         * the JSON.
         */
        internal var visitId: String? = null
        internal var virtualVisitState: VirtualVisitState? = null
    }
}
