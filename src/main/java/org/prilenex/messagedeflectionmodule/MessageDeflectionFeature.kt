/*
 * Entry point of the message-deflection (message assist) screen: launch opens it, optionally
 * for one recipient.
 */
package org.prilenex.messagedeflectionmodule

import android.content.Context

interface MessageDeflectionFeature {
    fun launch(context: Context, recipientId: String?)
}
