/*
 * Analytics events for the homepage message menu. Each object is a singleton event that passes its
 * fixed name, the Touch action's value, and "Homepage" as both category and screen to
 * AnalyticEvent.
 */
package elroro.messagedeflection

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

@Suppress("ClassName")
sealed class MessageMenuEvent(
    name: String,
    action: EventAction = EventAction.Touch,
    category: String = "Homepage",
    screen: String = "Homepage"
) : AnalyticEvent(category, screen, name, action.value) {

    @Suppress("ClassName")
    object MessageMenuShown : MessageMenuEvent(
        "Homepage - Message menu shown"
    )

    @Suppress("ClassName")
    object MessageMenuNewMessage : MessageMenuEvent(
        "Homepage - Message menu - New message"
    )

    @Suppress("ClassName")
    object MessageMenuViewMessages : MessageMenuEvent(
        "Homepage - Message menu - View messages"
    )
}
