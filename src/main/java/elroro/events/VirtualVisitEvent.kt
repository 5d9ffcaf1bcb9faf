/*
 * Defines the analytics events for the virtual visit flow, all in the Virtual Visit section. Each
 * subclass fixes a category, most of which match a VirtualVisitView name, along with an event name
 * and an action. Events with data copy their arguments into dataMap. The summary event stores one
 * field read from each of the payment, gender and declaration objects rather than the objects
 * themselves.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction
import com.bradavel.healthapp.mvvm.ui.scheduling.PatientDeclaration
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource

import org.elroro.services.patient.models.Gender

sealed class VirtualVisitEvent(category: String, eventName: String, action: EventAction) : AnalyticEvent(category, "Virtual Visit", eventName, action.value) {

    class RegionSelectedEvent(region: String) : VirtualVisitEvent("Virtual Visit - Region Select","Virtual Visit - Region Selected", EventAction.Touch) {
        init {
            dataMap["virtual_region_select"] = region
        }
    }

    class LearnMoreEvent() : VirtualVisitEvent("Virtual Visit - Learn More","Virtual Visit - Learn More", EventAction.Touch)

    class OutOfAreaEvent() : VirtualVisitEvent("Virtual Visit - Out of Area","Virtual Visit - Out of Area", EventAction.Touch)

    /**
     * Each typed argument is reduced to one string: value from PaymentSource, type from Gender and
     * analyticValue from PatientDeclaration. Region and state are stored as given.
     */
    class VisitSummaryEvent(paymentType: PaymentSource, region: String, patientState: String, gender: Gender, patientDeclaration: PatientDeclaration) : VirtualVisitEvent("Virtual Visit - Summary","Virtual Visit - Visit Confirmed", EventAction.AppService) {
        init {
            dataMap["virtual_payment_type"] = paymentType.value
            dataMap["virtual_region"] = region
            dataMap["virtual_state"] = patientState
            dataMap["virtual_gender"] = gender.type
            dataMap["patient_type"] = patientDeclaration.analyticValue
        }
    }

    class VisitStartedEvent() : VirtualVisitEvent("Virtual Visit - Visit Started","Virtual Visit - Visit Resume",
        EventAction.AppService) {
        init {
            // The re-entry source is fixed text and not a parameter, so every instance reports the
            // same source.
            dataMap["virtual_rentry_source"] = "email-deeplink"
        }
    }

    class VisitFeedbackEvent(recommendation: Int) : VirtualVisitEvent("Virtual Visit - Visit Feedback","Virtual Visit - Visit Feedback Submitted",
        EventAction.Touch) {
        init {
            // The score gets a prefix, so a recommendation of 9 is stored as Recommend-9; no range
            // check is made.
            dataMap["virtual_visit_feedback"] = "Recommend-$recommendation"
        }
    }

    class ReasonBannerEvent(url: String) : VirtualVisitEvent("Virtual Visit - Reason","Virtual Visit - COVID-19 Side effects Banner",
        EventAction.Touch) {
        init {
            // The banner's link-out target is stored exactly as passed.
            dataMap["linkout_url"] = url
        }
    }


    /**
     * The two demographics events differ only in name, which tells a visit for the user apart from
     * one for someone else.
     */
    class DemographicsSelfEvent() : VirtualVisitEvent("Virtual Visit - Demographics","Virtual Visit - Demographics - Myself", EventAction.Touch)

    class DemographicsOtherEvent() : VirtualVisitEvent("Virtual Visit - Demographics","Virtual Visit - Demographics - SomeoneElse", EventAction.Touch)
}
