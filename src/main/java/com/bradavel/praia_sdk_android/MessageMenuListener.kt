/*
 * Opens the messages menu (send a new message / see my messages) next to the tapped button, for a
 * recipient when one is given; offsets place the popup.
 */
package com.bradavel.praia_sdk_android

import android.view.View

interface MessageMenuListener {
    fun loadMessagesFlow(
        button: View,
        recipientId: String?,
        isLaunchedFromHeader: Boolean,
        xOffSet: Int? = null,
        yOffSet: Int? = null,
    )
}
