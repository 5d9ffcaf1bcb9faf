/*
 * Defines analytics events for MyChart screens, sign-in, authorization and the account-disabled
 * dialog. Each subclass fixes a title and may override the action, the screen or the group. Any
 * argument not given falls back to Touch, "MyChart" and "MyChart". AnalyticEvent receives these in
 * the order screen, group, title, action value. The sign-in events add the sign-in type and the
 * error text to the inherited dataMap in their init blocks.
 */
package com.bradavel.healthapp.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

/**
 * Parameters after title are positional, so a third argument sets the screen, not the group; for
 * example, SignInSuccess ends up with screen "MyChart - SignIn" and group "MyChart".
 */
abstract class MyChartAnalyticEvent(
    title: String,
    action: EventAction = EventAction.Touch,
    screen: String = "MyChart",
    group: String = "MyChart") :
    AnalyticEvent(screen, group, title , action.value) {

    /**
     * The navigation events below pass only a title, so each is a Touch event with screen and
     * group "MyChart".
     */
    class Homepage : MyChartAnalyticEvent("MyChart - Homepage")

    class Messages : MyChartAnalyticEvent("MyChart - Messages")

    class ScheduleAppointment : MyChartAnalyticEvent("MyChart - Schedule Appointment")

    class Appointments : MyChartAnalyticEvent("MyChart - Appointments")

    class TestResults : MyChartAnalyticEvent("MyChart - Test Results")

    class Medications : MyChartAnalyticEvent("MyChart - Medications")

    class Billing : MyChartAnalyticEvent("MyChart - Billing")

    class HealthSummary : MyChartAnalyticEvent("MyChart - Health Summary")

    class PreventiveCare : MyChartAnalyticEvent("MyChart - Preventive Care")

    class Questionnaires : MyChartAnalyticEvent("MyChart - Questionnaires")

    class ECheckIn : MyChartAnalyticEvent("MyChart - eCheck-In")

    class AfterVisitSummary : MyChartAnalyticEvent("MyChart - After-Visit Summary")

    class CareTeam : MyChartAnalyticEvent("MyChart - Care Team")

    class UpcomingTestsAndProcedures : MyChartAnalyticEvent("MyChart - Upcoming Tests and Procedures")

    class DocumentCenter : MyChartAnalyticEvent("MyChart - Document Center")

    class Letters : MyChartAnalyticEvent("MyChart - Letters")

    class FinancialAssistance : MyChartAnalyticEvent("MyChart - Financial Assistance")

    class AccountSettings : MyChartAnalyticEvent("MyChart - Account Settings")

    class Personalize : MyChartAnalyticEvent("MyChart - Personalize")

    class Covid19 : MyChartAnalyticEvent("MyChart - COVID-19")

    class Estimates : MyChartAnalyticEvent("MyChart - Estimates")

    class LinkMyAccounts : MyChartAnalyticEvent("MyChart - Link My Accounts")

    class ShareEverywhere : MyChartAnalyticEvent("MyChart - Share Everywhere")

    /**
     * Uses AppService instead of the default Touch, while screen and group stay "MyChart".
     */
    class ForceSignOut : MyChartAnalyticEvent("MyChart - Force SignOut", EventAction.AppService)

    /**
     * The value strings are what the sign-in events report under "mychart_sign_type".
     */
    enum class SignInType(val value: String) {
        AutoSignIn("autosignin"),
        Password("password")
    }

    class SignInSuccess(signInType: SignInType) : MyChartAnalyticEvent("MyChart - SignIn Success", EventAction.AppService, "MyChart - SignIn"){
        init {
            dataMap["mychart_sign_type"] = signInType.value
        }
    }

    /**
     * Unlike SignInErrorWithType, this records only the error text; no "mychart_sign_type" key is
     * written.
     */
    class SignInError(myChartError: String) : MyChartAnalyticEvent("MyChart - SignIn Error", EventAction.AppService, "MyChart - SignIn") {
        init {
            dataMap["mychart_error"] = myChartError
        }
    }

    class SignInErrorWithType(signInType: SignInType, myChartError: String) : MyChartAnalyticEvent("MyChart - SignIn Error", EventAction.AppService, "MyChart - SignIn") {
        init {
            dataMap["mychart_sign_type"] = signInType.value
            dataMap["mychart_error"] = myChartError
        }
    }

    /**
     * Passes "MyChart" explicitly, which equals the default, so the screen matches the navigation
     * events.
     */
    class Authorized : MyChartAnalyticEvent("MyChart - Authorized", EventAction.AppService, "MyChart")

    class NotAuthorized : MyChartAnalyticEvent("MyChart - Not Authorized", EventAction.AppService, "MyChart")

    class Launch : MyChartAnalyticEvent("MyChart - Launch", EventAction.AppService, "MyChart")

    class LaunchSuccess : MyChartAnalyticEvent("MyChart - Launch -  Success", EventAction.AppService, "MyChart")

    /**
     * Keeps the default screen "MyChart" but reports a View action, while the Call and Cancel
     * events below use screen "MyChart - Account Disabled".
     */
    class AccountDisabledDialog : MyChartAnalyticEvent("MyChart - Account Disabled Dialog", EventAction.View)

    class AccountDisabledCall : MyChartAnalyticEvent("MyChart - Account Disabled Call", EventAction.Touch, "MyChart - Account Disabled")

    class AccountDisabledCancel : MyChartAnalyticEvent("MyChart - Account Disabled Cancel", EventAction.Touch, "MyChart - Account Disabled")
}
