/*
 * Operations for listing requested retail visits, fetching cancel reasons and cancelling a visit,
 * each delivering its result through a DataObserver.
 */
package org.elroro.services.appointment

import org.elroro.dal.DataObserver
import org.elroro.services.appointment.models.CancelReason
import org.elroro.services.appointment.models.ScheduledVisit

interface AppointmentService
{
    fun getRetailVisits(): DataObserver<List<ScheduledVisit>>
    fun getCancelReasons(brandName: String): DataObserver<List<CancelReason>>
    fun cancelRetailAppointment(visitId: String, cancelReason: CancelReason): DataObserver<Unit>
}
