/*
 * Reports screen views for activities as they open. A fixed table maps activity class names to
 * analytic events and sends each through AnalyticClient, and the predicate accepts every activity.
 * The returned class name identifies the screen to the caller.
 */
package elroro.analytics.setup

import android.app.Activity
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.mvvm.analytics.MyChartAnalyticEvent
import elroro.events.SurveyEvent
import elroro.logging3.LogManager

class MyChartActivityPredicate(private val analyticClient: AnalyticClient): elroro.gd.f<Activity> {

    /**
     * Matches substrings of the activity's canonical class name, case-sensitively because
     * ignoreCase is false. The when stops at the first branch that matches, so at most one event
     * is logged per call. For example, a class named x.WebLettersActivity logs Letters. Names that
     * match no branch log nothing but are still returned.
     */
    override fun a(activity: Activity): String? {
        LogManager.instance.logInfo("ActivityViewNavigationPredicate: Current activity opened is = ${activity.javaClass.canonicalName}")
        val activityType = activity.javaClass.canonicalName
        // canonicalName is null for anonymous and local classes. Such activities log no event, and
        // the method returns null.
        if(activityType != null){
            when {
                activityType.contains("MedicationsActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.Medications(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("HealthSummaryActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.HealthSummary(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("WebBillingSummaryActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.Billing(),AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("WebSchedulingActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.ScheduleAppointment(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("AccountSettingsActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.AccountSettings(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("WebFinancialAssistanceActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.FinancialAssistance(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("WebLettersActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.Letters(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("AppointmentAvsWebViewActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.AfterVisitSummary(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("WebCheckInOnlineActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.ECheckIn(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("WebPatientEstimatesActivity", false) -> {
                    analyticClient.log(MyChartAnalyticEvent.Estimates(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("WebCommunityManageMyAccountsActivity", false) ->{
                    analyticClient.log(MyChartAnalyticEvent.LinkMyAccounts(), AnalyticDestination.CEP_AND_CUSTOMER)
                }
                activityType.contains("ApptentiveViewActivity", false) -> {
                    // Unlike the other branches, this survey event goes only to the CEP
                    // destination, not also to the customer destination.
                    analyticClient.log(SurveyEvent.ApptentiveSurveyEvent("MyChart - Homepage"), AnalyticDestination.CEP)
                }
            }
            return activityType
        }
        return activity.javaClass.canonicalName
    }

    /**
     * Every activity is accepted, so a() runs for all of them and the name filtering happens
     * there.
     */
    override fun accept(activity: Activity): Boolean {
        return true
    }
}
