package elroro.messagedeflection

import android.content.Context

/**
 * Opens the message flow for a message id (none: a new message), using the caller's Context.
 */
interface MessageDeflectionNavigator {
    fun launch(context: Context, messageId: String?)
}
