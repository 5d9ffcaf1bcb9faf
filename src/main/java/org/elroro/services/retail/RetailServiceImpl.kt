/*
 * Implements RetailService by checking inputs and delegating each call to ScheduleService. Lookups
 * reject an empty name or brand up front, returning a failed Single converted to a DataObserver,
 * so callers receive these errors through the same observer path as any other failure. Booking
 * builds a ScheduleRetailVisitRequest from its arguments and passes it to the schedule service.
 */
package org.elroro.services.retail

import io.reactivex.rxjava3.core.Single
import org.elroro.dal.DataObserver
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.internalservices.schedule.ScheduleService
import org.elroro.services.internalservices.schedule.models.ScheduleRetailVisitRequest
import org.elroro.services.models.PaymentMethod
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.retail.models.RetailVisitInformation
import org.elroro.services.retail.models.TimeSlot

/**
 * Keeps no state of its own beyond the injected scheduleService.
 */
class RetailServiceImpl(private val scheduleService: ScheduleService) : RetailService {

    override fun getRetailDepartment(departmentUrlName: String): DataObserver<RetailDepartment> {
        // Only empty strings are rejected; a blank string such as " " passes through to the
        // schedule service.
        if (departmentUrlName.isEmpty()) {
            return Single.error<RetailDepartment>(MissingInformationError("department Url name must not be empty")).subscribeForDataObs()
        }

        return scheduleService.getClinic(departmentUrlName)
    }

    override fun getRetailDepartments(brand: String): DataObserver<List<RetailDepartment>> {
        if (brand.isEmpty()) {
            return Single.error<List<RetailDepartment>>(MissingInformationError("brand must not be empty")).subscribeForDataObs()
        }
        return scheduleService.getClinics(brand = brand)
    }

    override fun getTimeSlots(departmentName: String, visitTypeShortName: String?): DataObserver<RetailAppointmentTimeSlot> {
        if (departmentName.isEmpty()) {
            return Single.error<RetailAppointmentTimeSlot>(MissingInformationError("departmentName must not be empty")).subscribeForDataObs()
        }
        // visitTypeShortName is forwarded as given, including null.
        return scheduleService.getTimeSlots(departmentName, visitTypeShortName)
    }

    override fun scheduleRetailAppointment(paymentMethod: PaymentMethod,
                                           retailVisitInformation: RetailVisitInformation,
                                           timeSlot: TimeSlot,
                                           ehrSystemName: String,
                                           patientElroRoPatient: ElroRoPatient,
                                           actorElroRoPatient: ElroRoPatient?): DataObserver<String> {
        // Any Throwable thrown while building the request or starting the call becomes a failed
        // DataObserver, so this method reports failures through the observer instead of throwing.
        return try {
            // Using with makes from resolve against ScheduleRetailVisitRequest itself.
            val request = with(ScheduleRetailVisitRequest) {
                from(
                        paymentMethod,
                        retailVisitInformation,
                        timeSlot,
                        ehrSystemName,
                        patientElroRoPatient,
                        actorElroRoPatient)
            }

            scheduleService.scheduleRetailVisit(request)
        } catch (e: Throwable) {
            Single.error<String>(e).subscribeForDataObs()
        }
    }
}
