package org.elroro.services.internalservices.schedule

import elroro.gs.Completable
import elroro.gs.p
import elroro.n10.a
import elroro.n10.f
import elroro.n10.o
import elroro.n10.s
import elroro.n10.t
import org.elroro.services.appointment.models.CancelReason
import org.elroro.services.appointment.models.CancelRetailAppointmentBody
import org.elroro.services.appointment.models.ScheduledVisit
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
    @o("/api/6/visits/retail")
    fun scheduleRetailVisit(
        @a scheduleRetailVisitRequest: ScheduleRetailVisitRequest
    ): p<ScheduleRetailVisitResponse>

    /**
     * A virtual visit is cancelled by id alone, unlike retail cancellation, which also needs a
     * body.
     */
    @o("/api/9/visits/virtual/{visitId}/cancel")
    fun cancelVirtualVisit(@s("visitId") visitId: String): Completable

    /**
     * The body comes alongside the visit id; cancel reasons are listed per brand by
     * getRetailCancelReasons.
     */
    @o("/api/6/visits/retail/cancel/{visitId}")
    fun cancelRetailAppointment(
        @s("visitId") visitId: String,
        @a cancelRetailAppointmentBody: CancelRetailAppointmentBody
    ): Completable

    @f("/api/7/visits/retail/cancel/reasons/{brand}")
    fun getRetailCancelReasons(@s("brand") brandName: String): p<List<CancelReason>>

    /**
     * Lists the caller's own retail visits, filtered by the visitStatus string.
     */
    @f("/api/6/visits/retail/self")
    fun getRetailAppointments(@t("status") visitStatus: String): p<List<ScheduledVisit>>

    /**
     * Each route pins its own API version: 7 here, 6 for retail scheduling, 9 for virtual
     * cancellation.
     */
    @o("api/7/visits/providerbooking")
    fun scheduleWithProvider(@a scheduleProviderVisitRequest: ScheduleProviderVisitRequest): p<ScheduledProviderVisit>

}
