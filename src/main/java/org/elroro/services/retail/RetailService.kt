/*
 * Declares the retail scheduling operations: looking up one department or every department for a
 * brand, fetching time slots and booking an appointment. Each call returns a DataObserver instead
 * of a plain value, so results and errors are delivered through the observer.
 */
package org.elroro.services.retail

import org.elroro.dal.DataObserver
import org.elroro.services.models.PaymentMethod
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.retail.models.RetailVisitInformation
import org.elroro.services.retail.models.TimeSlot

interface RetailService {
    fun getRetailDepartment(departmentUrlName: String): DataObserver<RetailDepartment>
    fun getRetailDepartments(brand: String): DataObserver<List<RetailDepartment>>
    /**
     * visitTypeShortName defaults to null, so callers may request slots without narrowing them to
     * a visit type.
     */
    fun getTimeSlots(departmentName: String, visitTypeShortName: String? = null): DataObserver<RetailAppointmentTimeSlot>
    /**
     * actorElroRoPatient defaults to null when no separate actor is given.
     */
    fun scheduleRetailAppointment(paymentMethod: PaymentMethod,
                                  retailVisitInformation: RetailVisitInformation,
                                  timeSlot: TimeSlot,
                                  ehrSystemName: String,
                                  patientElroRoPatient: ElroRoPatient,
                                  actorElroRoPatient: ElroRoPatient? = null): DataObserver<String>
}
