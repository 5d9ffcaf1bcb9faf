/*
 * Defines analytics events for the retail visit and urgent care scheduling flow: map and clinic
 * views, timeslot picks, the demographics choice, directions and the final booking outcome. Every
 * event uses the group "Retail Visit" and supplies its own screen, event name and action. The
 * outer class holds the dataMap key names as instance properties. Each nested subclass inherits
 * those keys and uses them in its init block to attach location names, list positions, payment and
 * patient details.
 */
package com.bradavel.healthapp.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction
import com.bradavel.healthapp.mvvm.ui.scheduling.PatientDeclaration
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import org.elroro.services.patient.models.Gender

abstract class RetailAnalyticEvent(screen: String, eventName: String, action: EventAction) :
    AnalyticEvent(screen, "Retail Visit", eventName, action.value){

    /**
     * These properties are initialized while the RetailAnalyticEvent constructor runs, which is
     * before any subclass init block, so the keys are already set when subclasses write to
     * dataMap.
     */
    val retailLocationKey = "retail_location"
    val retailListPositionKey = "retail_list_position"
    val ucLocationKey = "uc_location"
    val listPositionKey = "list_position"
    /**
     * Holds the same string as retailLocationKey, so ClinicInfo and ClinicGetDirections report the
     * clinic under the same "retail_location" field as the other location events.
     */
    val clinicNameKey = "retail_location"

    /**
     * Its value is stored under "timeslot_type" by both timeslot-selected events.
     */
    enum class TimeslotType(val value: String) {
        VACCINE_SCHEDULING("vaccine_scheduling"),
        RETAIL_SCHEDULING("retail_scheduling")
    }

    class MapLearnMore : RetailAnalyticEvent("Retail Visit - Map View", "Retail Visit - Learn More", EventAction.Touch)
    class MapAllClinics : RetailAnalyticEvent("Retail Visit - Map View", "Retail Visit - All Clinics", EventAction.Touch)
    class MapTimeslotSelected(retailName: String, position: Int, timeslotType: TimeslotType) : RetailAnalyticEvent("Retail Visit - Map View",
            "Retail Visit - Map View - Timeslot Selected", EventAction.Touch){
        init{
            dataMap[retailLocationKey] = retailName
            // The Int position is stored as text; for example, 3 becomes "3", and negative or
            // out-of-range values pass through unchanged.
            dataMap[retailListPositionKey] = position.toString()
            dataMap["timeslot_type"] = timeslotType.value
        }
    }
    class MapNoTimeslots : RetailAnalyticEvent("Retail Visit - Map View", "Retail Visit - No Timeslots", EventAction.AppService)
    class ClinicTimeslotSelected(retailName: String, timeslotType: TimeslotType) : RetailAnalyticEvent("Retail Visit - Clinic View",
            "Retail Visit - Clinic View - Timeslot Selected", EventAction.Touch){
        init{
            dataMap[retailLocationKey] = retailName
            dataMap["timeslot_type"] = timeslotType.value
        }
    }
    class ClinicCallClicked(retailName: String) : RetailAnalyticEvent("Retail Visit - Clinic View", "Retail Visit - Call Clinic Clicked", EventAction.Touch){
        init{
            dataMap[retailLocationKey] = retailName
        }
    }
    class NoTimeslotsAppService : RetailAnalyticEvent("Retail Visit - Map View", "Retail Visit - No Timeslots", EventAction.AppService)

    /**
     * Records the booking outcome with the clinic name, the PaymentSource value, the state, the
     * patient declaration and, when known, the gender. VisitUnsuccessful writes the same five keys
     * and differs only in its screen and event name.
     */
    class VisitConfirmed(retailName: String, paymentType: PaymentSource, state: String, gender: Gender?, patientDeclaration: PatientDeclaration) :
            RetailAnalyticEvent("Retail Visit - Confirmed", "Retail Visit - Visit Confirmed", EventAction.PopupDialog){
        init{
            dataMap[retailLocationKey] = retailName
            dataMap["retail_payment_type"] = paymentType.value
            dataMap["retail_patient_state"] = state
            // Gender is optional: when it is null, the "retail_gender" key is not added at all
            // rather than being set to an empty value.
            gender?.also { dataMap["retail_gender"] = it.type}
            dataMap["retail_patient_type"] = patientDeclaration.analyticValue
        }
    }
    class VisitUnsuccessful(retailName: String, paymentType: PaymentSource, state: String, gender: Gender?, patientDeclaration: PatientDeclaration) :
            RetailAnalyticEvent("Retail Visit - Visit Unsuccessful", "Retail Visit - Visit Unsuccessful", EventAction.PopupDialog){
        init{
            dataMap[retailLocationKey] = retailName
            dataMap["retail_payment_type"] = paymentType.value
            dataMap["retail_patient_state"] = state
            gender?.also { dataMap["retail_gender"] = it.type}
            dataMap["retail_patient_type"] = patientDeclaration.analyticValue
        }
    }
    class RetailGetDirections(retailName: String) : RetailAnalyticEvent("Retail Visits - Clinic View", "Retail Visit - Get Directions", EventAction.Touch){
        init{
            dataMap[retailLocationKey] = retailName
        }
    }

    class DemographicsMyself : RetailAnalyticEvent("Retail Visit - Demographics", "Retail Visit - Demographics - Myself", EventAction.Touch)

    class DemographicsSomeoneElse : RetailAnalyticEvent("Retail Visit - Demographics", "Retail Visit - Demographics - SomeoneElse", EventAction.Touch)

    /**
     * Urgent care selection uses "uc_location" and "list_position" rather than the retail keys,
     * though it stays in the "Retail Visit" group on the map view screen.
     */
    class UrgentCareTimeslotSelected(urgentCareName: String, position: Int) : RetailAnalyticEvent("Retail Visit - Map View", "Urgent Care - Timeslot Selected", EventAction.Touch){
        init{
            dataMap[ucLocationKey] = urgentCareName
            dataMap[listPositionKey] = position.toString()
        }
    }
    class EmailRequiredNotice : RetailAnalyticEvent("Retail Visit - Email Required Notice", "Retail Visit - Email Required Notice", EventAction.PopupDialog)


    class ClinicInfo(clinicName: String) : RetailAnalyticEvent("Retail Visit - Clinic View", "Retail Visit - Clinic Info", EventAction.Touch){
        init{
            dataMap[clinicNameKey] = clinicName
        }
    }

    class ClinicGetDirections(clinicName: String) : RetailAnalyticEvent("Retail Visit - Clinic View", "Retail Visit - Get Directions", EventAction.Touch){
        init{
            dataMap[clinicNameKey] = clinicName
        }
    }


}
