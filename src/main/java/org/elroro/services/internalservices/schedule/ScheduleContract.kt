package org.elroro.services.internalservices.schedule

import io.reactivex.rxjava3.core.Single
import org.elroro.services.internalservices.schedule.models.ClinicType
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * API contract for the retail scheduling endpoints.
 */
interface ScheduleContract {

    /**
     * Clinics are listed per brand and clinic type.
     */
    @GET("/v1/departments")
    fun getClinics(
            @Query("brand") brand: String,
            @Query("clinicType") clinicType: ClinicType
    ): Single<List<RetailDepartment>>

    /**
     * departmentName fills the path segment, so it must match the name the server knows;
     * includeProvider asks for the department's providers as well.
     */
    @GET("/v1/departments/{departmentName}")
    fun getClinic(
            @Path("departmentName") departmentName: String,
            @Query("includeProvider") includeProvider: Boolean
    ): Single<RetailDepartment>

    /**
     * Slots are for one department and one visit type name; the result is a single
     * RetailAppointmentTimeSlot, not a list.
     */
    @GET("v2/departments/{departmentName}/timeslots")
    fun getTimeSlots(
        @Path("departmentName") departmentName: String,
        @Query("visitTypeName") visitType: String
    ): Single<RetailAppointmentTimeSlot>

}
