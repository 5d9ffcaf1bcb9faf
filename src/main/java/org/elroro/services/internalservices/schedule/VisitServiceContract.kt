/*
 * Declares the Retrofit calls for booking, listing and cancelling visits. Request models are sent
 * as bodies. Single calls emit one parsed response, and Completable calls only signal success or
 * failure. Paths that start with a slash resolve from the host root and ignore any path in the
 * base URL, while the providerbooking path is resolved relative to it.
 */
package org.elroro.services.internalservices.schedule

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import org.elroro.services.appointment.models.CancelReason
import org.elroro.services.appointment.models.CancelRetailAppointmentBody
import org.elroro.services.appointment.models.ScheduledVisit
import org.elroro.services.internalservices.schedule.models.CancelPhoneVisitRequest
import org.elroro.services.internalservices.schedule.models.CancelVideoVisitRequest
import org.elroro.services.internalservices.schedule.models.ScheduleRetailVisitRequest
import org.elroro.services.internalservices.schedule.models.ScheduleRetailVisitResponse
import org.elroro.services.provider.models.ScheduleProviderVisitRequest
import org.elroro.services.provider.models.ScheduledProviderVisit

/**
 * API contract for scheduling, retrieving and cancelling visits.
 */
interface VisitServiceContract {

    /**
     * Schedules a retail appointment
     */
    @POST("/api/6/visits/retail")
    fun scheduleRetailVisit(
        @Body scheduleRetailVisitRequest: ScheduleRetailVisitRequest
    ): Single<ScheduleRetailVisitResponse>

    /**
     * Unlike the other cancel calls, this one sends no body and puts the visit id before the
     * cancel segment.
     */
    @POST("/api/9/visits/virtual/{visitId}/cancel")
    fun cancelVirtualVisit(@Path("visitId") visitId: String): Completable

    @POST("/api/6/visits/video/cancel/{visitId}")
    fun cancelVideoVisit(
        @Path("visitId") visitId: String,
        @Body cancelVideoVisitRequest: CancelVideoVisitRequest
    ): Completable

    @POST("/api/6/visits/phone/cancel/{visitId}")
    fun cancelPhoneVisit(
        @Path("visitId") visitId: String,
        @Body cancelPhoneVisitRequest: CancelPhoneVisitRequest
    ): Completable

    /**
     * Retail cancellation takes its own body type, separate from the video and phone request
     * models.
     */
    @POST("/api/6/visits/retail/cancel/{visitId}")
    fun cancelRetailAppointment(
        @Path("visitId") visitId: String,
        @Body cancelRetailAppointmentBody: CancelRetailAppointmentBody
    ): Completable

    /**
     * The brand fills a path segment here, not a query parameter.
     */
    @GET("/api/7/visits/retail/cancel/reasons/{brand}")
    fun getRetailCancelReasons(@Path("brand") brandName: String): Single<List<CancelReason>>

    /**
     * visitStatus is sent unchanged as the status query parameter.
     */
    @GET("/api/6/visits/retail/self")
    fun getRetailAppointments(@Query("status") visitStatus: String): Single<List<ScheduledVisit>>

    @POST("api/7/visits/providerbooking")
    fun scheduleWithProvider(@Body scheduleProviderVisitRequest: ScheduleProviderVisitRequest): Single<ScheduledProviderVisit>

}
