/*
 * Steps of the MyChart activation web flow: start, success, login errors and the user's answers,
 * and an expired sign-in session that asks to authenticate again.
 */
package com.bradavel.praia_sdk_android.analytics.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

/**
 * All nine subclasses pass the same two leading strings to AnalyticEvent and differ only in their
 * label and the value of their EventAction. The two error events also put the caller's error text
 * under error_type, so the same key holds the error for the dialog and for the post-activation
 * failure.
 */
sealed class MyChartActivationAnalyticEvent(label: String, action: EventAction) :
    AnalyticEvent("MyChart Activation", "MyChart - Activation", label, action.value) {

    class ActivationStarted : MyChartActivationAnalyticEvent("MyChart Activation - Started", EventAction.View)

    class ActivationSucceeded : MyChartActivationAnalyticEvent("MyChart Activation - Success", EventAction.AppService)

    class ActivationSucceededAfterReauthentication :
        MyChartActivationAnalyticEvent("MyChart Activation - Success After Reauthentication", EventAction.AppService)

    /**
     * Reported as a PopupDialog. The user's choice to sign in again is a separate Touch event,
     * AuthenticateAgainConfirmed.
     */
    class AzureSessionExpired : MyChartActivationAnalyticEvent("MyChart Activation - Session Expired", EventAction.PopupDialog)

    class AuthenticateAgainConfirmed : MyChartActivationAnalyticEvent("MyChart Activation - Authenticate Again", EventAction.Touch)

    class LoginErrorShown(error: String) : MyChartActivationAnalyticEvent("MyChart Activation - Login Error", EventAction.PopupDialog) {
        init {
            // The error text is stored as given, so an empty string gives an empty error_type.
            dataMap["error_type"] = error
        }
    }

    class LoginErrorRetryTapped : MyChartActivationAnalyticEvent("MyChart Activation - Login Error Retry", EventAction.Touch)

    class LoginErrorCancelTapped : MyChartActivationAnalyticEvent("MyChart Activation - Login Error Cancel", EventAction.Touch)

    class LoginFailedAfterActivation(error: String) :
        MyChartActivationAnalyticEvent("MyChart Activation - Login Failed After Activation", EventAction.Error) {
        init {
            dataMap["error_type"] = error
        }
    }
}
