/*
 * Contract for the message deflection backend: token setup, opening a message, and a stream of
 * signals.
 */
package elroro.messagedeflection

import kotlinx.coroutines.flow.Flow
import org.prilenex.messagedeflectionmodule.MessageDeflectionSignal

interface MessageDeflectionService {
    fun initialize(token: String?)
    fun openMessage(messageId: String?)
    fun getEvents(): Flow<MessageDeflectionSignal>
}
