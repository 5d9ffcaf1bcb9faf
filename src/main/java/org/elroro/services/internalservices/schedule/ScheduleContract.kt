package org.elroro.services.internalservices.schedule

import elroro.gs.p
import elroro.n10.f
import elroro.n10.s
import elroro.n10.t
import org.elroro.services.internalservices.schedule.models.ClinicType
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment

/**
 * API contract for the retail scheduling endpoints.
 */
interface ScheduleContract {

    /**
     * Clinics are listed per brand and clinic type.
     */
    @f("/v1/departments")
    fun getClinics(
            @t("brand") brand: String,
            @t("clinicType") clinicType: ClinicType
    ): p<List<RetailDepartment>>

    /**
     * departmentName fills the path segment, so it must match the name the server knows.
     */
    @f("/v1/departments/{departmentName}")
    fun getClinic(
            @s("departmentName") departmentName: String
    ): p<RetailDepartment>

    /**
     * Slots are for one department and one visit type name; the result is a single
     * RetailAppointmentTimeSlot, not a list.
     */
    @f("v2/departments/{departmentName}/timeslots")
    fun getTimeSlots(
        @s("departmentName") departmentName: String,
        @t("visitTypeName") visitType: String
    ): p<RetailAppointmentTimeSlot>

}
