/*
 * Sealed outage view events, each passing a screen name and a shorter title to AnalyticView; the
 * four subclasses differ only in those two strings.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

sealed class OutageView(screenName: String, title: String) : AnalyticView(screenName, title) {
    class VirtualVisitOutageView : OutageView("Virtual Visit - Outage", "Virtual Visit")
    class RetailVisitOutageView : OutageView("Retail Visit - Outage", "Retail Visit")
    class MyChartOutageView : OutageView("MyChart Services - Outage", "MyChart Services")
    class HealthConnectOutageView : OutageView("Health Connect - General Outage", "General ")
}
