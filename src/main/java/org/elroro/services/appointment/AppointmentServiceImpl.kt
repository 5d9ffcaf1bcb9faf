/*
 * Implements AppointmentService by building RxJava chains over two Retrofit contracts, each ending
 * in subscribeOnIO and subscribeForDataObs. The visit listing fetches requested visits, loads each
 * visit's department, drops visits whose department failed, attaches the department and sorts by
 * start time. Cancellation and cancel-reason calls reject empty input with MissingInformationError
 * before any request is made.
 */
package org.elroro.services.appointment

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.time.ZoneId
import org.elroro.dal.DataObserver
import org.elroro.dal.ElroRoKoinComponent
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.handleGeneralErrors
import org.elroro.exts.injectHttpError
import org.elroro.services.appointment.errors.NoClinicFoundError
import org.elroro.services.appointment.models.CancelReason
import org.elroro.services.appointment.models.CancelRetailAppointmentBody
import org.elroro.services.appointment.models.ScheduledVisit
import org.elroro.services.appointment.models.ScheduledVisitStatus
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.internalservices.schedule.VisitServiceContract
import org.elroro.services.patient.errors.NoPatientLinkError
import org.elroro.services.patient.models.Address
import org.elroro.services.retail.models.RetailDepartment

internal class AppointmentServiceImpl(private val appointmentContract: AppointmentContract, private val visitServiceContract: VisitServiceContract) : AppointmentService, ElroRoKoinComponent
{
    //#region AppointmentService impl
    override fun getRetailVisits(): DataObserver<List<ScheduledVisit>>
    {
        // Department lookup where a 404 becomes NoClinicFoundError; the caller's onErrorResumeNext
        // replaces any failure with a fallback.
        fun fetchDepartment(departmentIdentifier: String): Single<RetailDepartment>
        {
            return appointmentContract.getClinicInfo(departmentIdentifier)
                .injectHttpError { if (it.code() == 404) NoClinicFoundError() else it }
                .handleGeneralErrors()
                .subscribeOnIO()
        }

        // Sentinel with an empty departmentID, which the filter below removes.
        fun emptyDepartment(): RetailDepartment
        {
            val address = Address("", null, "", "", "")
            return RetailDepartment("", address, "", "", "", listOf(), "", "", false, "", "", "", 0.0, 0.0, listOf(), ZoneId.systemDefault())
        }

        // A 404 on the visit list becomes NoPatientLinkError and, unlike department failures, gets
        // no fallback.
        val src = visitServiceContract.getRetailAppointments(ScheduledVisitStatus.Requested.status)
            .injectHttpError { if (it.code() == 404) NoPatientLinkError() else it }
            .toObservable()
            .flatMap { Observable.fromIterable(it) }
            .flatMap { visit -> fetchDepartment(visit.departmentIdentifier)
                .toObservable()
                // a department that fails to load becomes an empty one and is filtered out
                .onErrorResumeNext { Observable.just(emptyDepartment()) }
                .filter { it.departmentID.isNotEmpty() }
                .map { Pair(visit, it) }
            }
            .map { it.first.copy(retailDepartment = it.second) }
            .toSortedList { first, second -> first.appointmentDetails.startDateTime.compareTo(second.appointmentDetails.startDateTime) }
            .handleGeneralErrors()
            .subscribeOnIO()

        return src.subscribeForDataObs()
    }

    override fun cancelRetailAppointment(visitId: String, cancelReason: CancelReason): DataObserver<Unit>
    {
        // An empty visitId fails at once without a request; otherwise the cancel reason's code is
        // sent in the body.
        return when (visitId.isEmpty())
        {
            true -> Completable.error(MissingInformationError("visitId must not be empty"))
            else -> visitServiceContract.cancelRetailAppointment(visitId, CancelRetailAppointmentBody(cancelReason.code))
                .handleGeneralErrors()
                .subscribeOnIO()
        }.subscribeForDataObs()
    }

    override fun getCancelReasons(brandName: String): DataObserver<List<CancelReason>>
    {
        // An empty brandName yields a failing Single instead of a request.
        var reasons = when (brandName.isEmpty())
        {
            true -> Single.error<List<CancelReason>>(MissingInformationError("brandName must not be empty"))
            else -> visitServiceContract.getRetailCancelReasons(brandName).handleGeneralErrors().subscribeOnIO()
        }

        return reasons.subscribeForDataObs()
    }
    //#endregion
}
