/*
 * MyChart analytics: account activation changes, the disabled-account dialog, and MyChart
 * sign-in results by sign-in type.
 */
package com.bradavel.praia_sdk_android.analytics.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class MyChartAnalyticEvent(label: String, action: EventAction, category: String = "MyChart") :
    AnalyticEvent("MyChart", category, label, action.value) {

    enum class SignInType(val value: String) {
        AutoSignIn("auto"),
        ManualSignIn("manual")
    }

    class Activated : MyChartAnalyticEvent("MyChart - Authorized", EventAction.AppService)

    class Deactivated : MyChartAnalyticEvent("MyChart - Not Authorized", EventAction.AppService)

    class AccountDisabledShown : MyChartAnalyticEvent("MyChart - Account Disabled Dialog", EventAction.View, "MyChart - Account Disabled")

    class AccountDisabledCallTapped : MyChartAnalyticEvent("MyChart - Account Disabled Call", EventAction.Touch, "MyChart - Account Disabled")

    class AccountDisabledCancelTapped : MyChartAnalyticEvent("MyChart - Account Disabled Cancel", EventAction.Touch, "MyChart - Account Disabled")

    class SignInSucceeded(signInType: SignInType) :
        MyChartAnalyticEvent("MyChart - SignIn Success", EventAction.AppService, "MyChart - SignIn") {
        init {
            dataMap["signin_type"] = signInType.value
        }
    }

    class SignInFailed(signInType: SignInType, error: String) :
        MyChartAnalyticEvent("MyChart - SignIn Error", EventAction.AppService, "MyChart - SignIn") {
        init {
            dataMap["signin_type"] = signInType.value
            dataMap["error_type"] = error
        }
    }

    companion object {
        fun activated(): MyChartAnalyticEvent = Activated()

        fun deactivated(): MyChartAnalyticEvent = Deactivated()
    }
}
