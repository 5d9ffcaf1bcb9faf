/*
 * Events the message-deflection module posts on the app's RxBus.
 */
package org.prilenex.messagedeflectionmodule

sealed class MessageDeflectionEvent {
    /** A message was deleted in the message-deflection inbox. */
    object OnDeleteMessage : MessageDeflectionEvent()
}
