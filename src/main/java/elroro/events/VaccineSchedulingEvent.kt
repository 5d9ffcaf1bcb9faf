/*
 * Defines touch and view analytics events for vaccine appointment scheduling, all sharing the
 * Vaccine Scheduling section. Each subclass fixes its category, name and action. Button events
 * record a fixed label in dataMap and the card event records which card was shown; the other
 * events carry no data beyond their names.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

/**
 * The parameters here are ordered category, name, action, while the AnalyticEvent call puts the
 * section second.
 */
sealed class VaccineSchedulingEvent(
    category: String,
    eventName: String, action: EventAction
) : AnalyticEvent(category, "Vaccine Scheduling", eventName, action.value) {
    class AppointmentVaccineButtonEvent() :
        VaccineSchedulingEvent(
            "Appointment Type",
            "Retail Visit - Vaccine Button",
            EventAction.Touch
        ) {
        init {
            // The label is a constant and is not read from the button, so changing the on-screen
            // text does not change what is reported.
            dataMap["buttontext"] = "COVID-19"
        }
    }
    class AppointmentCareButtonEvent() :
        VaccineSchedulingEvent("Appointment Type", "Retail Visit - Care Button", EventAction.Touch) {
        init {
            dataMap["buttontext"] = "In-Person Clinics"
        }
    }

    class VaccinesGovLinkEvent(

    ) :
        VaccineSchedulingEvent("Appointment Type", "Link to Vaccines.gov", EventAction.Touch)

    /**
     * Which card the appointment-type screen showed for the nearest vaccine clinics: true for the
     * no-COVID-vaccine card, false for the vaccine card.
     */
    class NoCovidCard(noCovid: Boolean) :
        VaccineSchedulingEvent("Appointment Type", "No COVID Vaccine Card", EventAction.View) {
        init {
            // Both cards are reported under the same event name; only this true or false string
            // tells them apart.
            dataMap["shown"] = noCovid.toString()
        }
    }

    class VaccineSymptomsYesEvent() :
        VaccineSchedulingEvent("Vaccine Appointment", "Vaccine Symptoms - Yes", EventAction.Touch)

    class VaccineSymptomsNoEvent() :
        VaccineSchedulingEvent("Vaccine Appointment", "Vaccine Symptoms - No", EventAction.Touch)

    class VirtualVisitFromSchedulingEvent() :
        VaccineSchedulingEvent("Vaccine Appointment", "Virtual Visit from Vaccine Scheduling", EventAction.Touch)

    class ContinueBookingEvent() :
        VaccineSchedulingEvent("Vaccine Appointment", "Continue Booking", EventAction.Touch)
}
