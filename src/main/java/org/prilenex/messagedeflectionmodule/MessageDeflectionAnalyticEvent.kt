/*
 * Analytics events of the home screen's message menu (shown, new message, view messages);
 * callers add the menu source under "message_menu_view".
 */
package org.prilenex.messagedeflectionmodule

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class MessageDeflectionAnalyticEvent(name: String) :
    AnalyticEvent("Homepage", "Homepage", name, EventAction.Touch.value) {

    object MenuShown : MessageDeflectionAnalyticEvent("Homepage - Message menu shown")

    object MenuItemNewMessage : MessageDeflectionAnalyticEvent("Homepage - Message menu - New message")

    object MenuItemViewMessage : MessageDeflectionAnalyticEvent("Homepage - Message menu - View messages")
}
