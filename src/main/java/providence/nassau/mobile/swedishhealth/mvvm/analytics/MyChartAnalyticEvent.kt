/*
 * Analytics events for the MyChart screens the app recognises; screen and group are "MyChart"
 * and the action is a touch, as in the older version's events.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

/**
 * This is abstract rather than sealed, so subclasses can be declared outside this file. A subclass
 * that passes only a title gets the defaults. For example, Home reaches AnalyticEvent as
 * ("MyChart", "MyChart", "MyChart - Homepage", EventAction.Touch.value).
 */
abstract class MyChartAnalyticEvent(
    title: String,
    action: EventAction = EventAction.Touch,
    screen: String = "MyChart",
    group: String = "MyChart",
) : AnalyticEvent(screen, group, title, action.value) {

    class Home : MyChartAnalyticEvent("MyChart - Homepage")

    class Messages : MyChartAnalyticEvent("MyChart - Messages")

    class MedicalResults : MyChartAnalyticEvent("MyChart - Medical Results")

    class Appointments : MyChartAnalyticEvent("MyChart - Appointments")

    class Orders : MyChartAnalyticEvent("MyChart - Orders")

    class UpcomingOrders : MyChartAnalyticEvent("MyChart - Upcoming Orders")

    class Documents : MyChartAnalyticEvent("MyChart - Documents")

    class RequestRefills : MyChartAnalyticEvent("MyChart - Request Refills")

    class LearnMore : MyChartAnalyticEvent("MyChart - Learn More")

    class FindProvider : MyChartAnalyticEvent("MyChart - Find a Provider")

    class InfectionControl : MyChartAnalyticEvent("MyChart - Infection Control")

    class ShareEverywhere : MyChartAnalyticEvent("MyChart - Share Everywhere")

    /**
     * The two pre-sign-in events keep the "MyChart" screen and group; only their titles mark the
     * pre-sign-in step.
     */
    class PreSignInWhereIsLocation : MyChartAnalyticEvent("MyChart - Pre Sign In - Where Is Location")

    class PreSignInEnd : MyChartAnalyticEvent("MyChart - Pre Sign In - End")
}
