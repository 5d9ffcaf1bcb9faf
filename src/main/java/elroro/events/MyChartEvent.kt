/*
 * Sealed family of MyChart events that pass "MyChart" as the second AnalyticEvent argument. The
 * action defaults to Touch and the screen to "MyChart", so only entries that differ pass them. The
 * error subclasses copy their message into dataMap under error_type.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class MyChartEvent(name: String, action: EventAction = EventAction.Touch, screen: String = "MyChart") :
    AnalyticEvent(screen, "MyChart", name, action.value) {

    /**
     * Takes every default: the Touch action and the "MyChart" screen.
     */
    class SsoEntryEvent : MyChartEvent("MyChart - Activation - SSO Entry")
    class ActivationErrorEvent(
        private val error: String
    ) : MyChartEvent("MyChart - Activation - Error", EventAction.AppService) {
        init {
            dataMap["error_type"] = error
        }
    }

    class ActivationSuccessEvent : MyChartEvent("MyChart - Activation - Success", EventAction.AppService)

    /**
     * Only entry using PopupDialog; the dialog's OK and success steps are separate events.
     */
    class SsoSignInDialogEvent : MyChartEvent("MyChart - SSO SignIn - Dialog", EventAction.PopupDialog)

    class SsoSignInOkEvent : MyChartEvent("MyChart - SSO SignIn - Dialog - OK")

    class SsoSignInSuccessEvent : MyChartEvent("MyChart - SSO SignIn - Success", EventAction.AppService)

    /**
     * Uses the same error_type key as ActivationErrorEvent, so only the event name tells the two
     * apart.
     */
    class LaunchErrorDialogEvent(errorMessage: String) : MyChartEvent("MyChart - Launch - Error Dialog", EventAction.AppService) {
        init {
            dataMap["error_type"] = errorMessage
        }
    }

    class LaunchErrorCancelEvent : MyChartEvent("MyChart - Launch - Error Dialog - Cancel", EventAction.AppService)

    class LaunchErrorRetryEvent : MyChartEvent("MyChart - Launch - Error Dialog - Retry", EventAction.AppService)
}
