/*
 * Defines the two screen views in the vaccine scheduling flow, appointment screening and virtual
 * visit recommendation, both reported under the Vaccine Scheduling section.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

sealed class VaccineSchedulingView(name: String) : AnalyticView(name, "Vaccine Scheduling") {
    class AppointmentScreeningView :
        VaccineSchedulingView("Retail Visit - Vaccine Appointment Screening")
    class VirtualVisitRecommendationView:
        VaccineSchedulingView("Retail Visit - VV Recommendation")
}
