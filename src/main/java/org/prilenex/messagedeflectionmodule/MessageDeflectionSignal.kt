/*
 * Signals the Flutter bridge emits to the host: a log entry tagged with a correlation id, or one
 * of three stateless notifications.
 */
package org.prilenex.messagedeflectionmodule

import org.prilenex.messagedeflectionmodule.enums.MessageDeflectionLogLevel

sealed interface MessageDeflectionSignal {

    data class Log(val logLevel: MessageDeflectionLogLevel, val message: String, val correlationId: String) :
        MessageDeflectionSignal

    object DismissSignal : MessageDeflectionSignal

    object MessageDeletedSignal : MessageDeflectionSignal

    object AccessTokenInvalidSignal : MessageDeflectionSignal
}
