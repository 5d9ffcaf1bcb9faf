/*
 * Sealed retail visit view events sharing the title "Retail Visit". Four subclasses take a
 * Boolean, keep it as a public val and write it into dataMap as "true" or "false"; the rest carry
 * only a screen name.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

sealed class RetailVisitView(screenName: String) : AnalyticView(screenName, "Retail Visit") {
    /**
     * Only subclass that writes no_vaccine_avaliable; the other Boolean views write
     * vaccine_scheduling.
     */
    class AppointmentTypeView(val noVaccineAvailable: Boolean) : RetailVisitView("Retail Visit - Appointment Type") {
        init {
            dataMap["no_vaccine_avaliable"] = noVaccineAvailable.toString()
        }
    }

    class ClinicListView(val vaccineScheduling: Boolean) : RetailVisitView("Retail Visit - Clinic List View") {
        init {
            dataMap["vaccine_scheduling"] = vaccineScheduling.toString()
        }
    }

    class MapView(val vaccineScheduling: Boolean) : RetailVisitView("Retail Visit - Map View") {
        init {
            dataMap["vaccine_scheduling"] = vaccineScheduling.toString()
        }
    }

    /**
     * For example, ClinicView(true) puts vaccine_scheduling = "true" in dataMap.
     */
    class ClinicView(val vaccineScheduling: Boolean) : RetailVisitView("Retail Visit - Clinic View") {
        init {
            dataMap["vaccine_scheduling"] = vaccineScheduling.toString()
        }
    }

    class ReasonView : RetailVisitView("Retail Visit - Reason")

    class DemographicsView : RetailVisitView("Retail Visit - Demographics")

    class PaymentView : RetailVisitView("Retail Visit - Payment")

    class SummaryView : RetailVisitView("Retail Visit - Summary ")
}
