/*
 * Implements ProviderService by validating inputs and then calling ProviderContract for lookups or
 * VisitServiceContract for booking. Every method follows the same order. A when block yields the
 * first failing check as a Single.error, which goes straight to subscribeOnIO and
 * subscribeForDataObs. Otherwise the remote Single is mapped, moved to IO via subscribeOnIO,
 * passed through handleGeneralErrors and wrapped by subscribeForDataObs. Booking alone adds
 * injectHttpError, so 409 and 412 responses become domain errors before general handling.
 */
package org.elroro.services.provider

import io.reactivex.rxjava3.core.Single
import org.elroro.dal.DataObserver
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.getErrorString
import org.elroro.exts.handleGeneralErrors
import org.elroro.exts.injectHttpError
import org.elroro.services.errors.InvalidInputError
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.internalservices.schedule.VisitServiceContract
import org.elroro.services.models.PaymentMethod
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.provider.models.Provider
import org.elroro.services.provider.models.ProviderTimeSlot
import org.elroro.services.provider.models.ProviderVisitInformation
import org.elroro.services.provider.models.ScheduleProviderVisitRequest
import org.elroro.services.retail.errors.PatientDoubleBookedError
import org.elroro.services.retail.errors.PatientNotOnPhysicalPanelError
import org.elroro.services.retail.models.TimeSlot
import retrofit2.HttpException
import java.time.LocalDate

internal class ProviderServiceImpl(
    private val providerContract: ProviderContract,
    private val visitServiceContract: VisitServiceContract
) : ProviderService {

    // Maps scheduling HTTP failures to domain errors; anything else passes through unchanged.
    private fun translateHttpError(httpException: HttpException): Throwable {
        // Only 409 and 412 are mapped. A 409 whose error body contains PatientDoubleBooked becomes
        // PatientDoubleBookedError. A 409 with any other body, or one where getErrorString returns
        // null, returns the original exception. A 412 always becomes
        // PatientNotOnPhysicalPanelError without the body being inspected.
        val error = when (httpException.code()) {
            409 -> {
                val errorString = httpException.getErrorString()
                if (errorString?.contains("PatientDoubleBooked") == true) PatientDoubleBookedError() else httpException
            }
            412 -> PatientNotOnPhysicalPanelError()
            else -> httpException
        }
        return error
    }

    override fun getMaxLookaheadDays(visitTypeShortName: String, ehrSystemName: String): DataObserver<Int> {
        // Checks run in order and the first match wins, so if both strings are empty the caller
        // sees only the visitTypeShortName error.
        val error = when {
            visitTypeShortName.isEmpty() -> Single.error<Int>(MissingInformationError("visitTypeShortName must not be empty!"))
            ehrSystemName.isEmpty() -> Single.error<Int>(MissingInformationError("ehrSystemName must not be empty!"))
            else -> null
        }
        return if (error != null) {
            // Validation errors are not passed through handleGeneralErrors; they go straight to
            // the observer wrapper.
            error.subscribeOnIO().subscribeForDataObs()
        } else {
            // Unwraps the response object so observers receive just the maxLookaheadDays Int.
            providerContract.getMaxLookaheadDays(visitTypeShortName, ehrSystemName)
                .map { it.maxLookaheadDays }
                .subscribeOnIO()
                .handleGeneralErrors()
                .subscribeForDataObs()
        }
    }

    override fun getProvider(providerNationalId: String): DataObserver<Provider> {
        // Unlike the other methods, both branches here share the final subscribeForDataObs call.
        // The empty-id error is still kept out of handleGeneralErrors.
        val result = if (providerNationalId.isEmpty()) {
            Single.error<Provider>(MissingInformationError("providerNationalId must not be empty!")).subscribeOnIO()
        } else {
            providerContract.getProvider(providerNationalId)
                .subscribeOnIO()
                .handleGeneralErrors()
        }
        return result.subscribeForDataObs()
    }

    override fun getProviderTimeslots(
        providerNationalId: String,
        visitTypeId: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): DataObserver<ProviderTimeSlot> {
        val error = when {
            providerNationalId.isEmpty() -> Single.error<ProviderTimeSlot>(MissingInformationError("providerNationalId must not be empty!"))
            visitTypeId.isEmpty() -> Single.error<ProviderTimeSlot>(MissingInformationError("visitTypeId must not be empty!"))
            // The comparison uses the current date in the system default zone at call time, so
            // today passes and yesterday fails. Equal start and end dates pass the next check, so
            // a single-day window is allowed. For start = today+3 and end = today+1, the endDate
            // error is returned.
            startDate.isBefore(LocalDate.now()) -> Single.error<ProviderTimeSlot>(InvalidInputError("startDate must be on or after today!"))
            endDate.isBefore(startDate) -> Single.error<ProviderTimeSlot>(InvalidInputError("endDate must be on or after startDate!"))
            else -> null
        }

        return if (error != null) {
            error.subscribeOnIO().subscribeForDataObs()
        } else {
            // The contract takes its arguments in the order id, start, end, visit type, which
            // differs from this method's parameter order.
            providerContract.getTimeSlots(providerNationalId, startDate, endDate, visitTypeId)
                .subscribeOnIO()
                .handleGeneralErrors()
                .subscribeForDataObs()
        }
    }

    override fun getProviderTimeslotsWithShortName(
        providerNationalId: String,
        visitTypeShortName: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): DataObserver<ProviderTimeSlot> {
        val error = when {
            providerNationalId.isEmpty() -> Single.error<ProviderTimeSlot>(MissingInformationError("providerNationalId must not be empty!"))
            // Runs the same checks as getProviderTimeslots, with the short name standing in for
            // the visit type id.
            visitTypeShortName.isEmpty() -> Single.error<ProviderTimeSlot>(MissingInformationError("visitTypeId must not be empty!"))
            startDate.isBefore(LocalDate.now()) -> Single.error<ProviderTimeSlot>(InvalidInputError("startDate must be on or after today!"))
            endDate.isBefore(startDate) -> Single.error<ProviderTimeSlot>(InvalidInputError("endDate must be on or after startDate!"))
            else -> null
        }

        return if (error != null) {
            error.subscribeOnIO().subscribeForDataObs()
        } else {
            providerContract.getTimeSlotsWithShortName(providerNationalId, startDate, endDate, visitTypeShortName)
                .subscribeOnIO()
                .handleGeneralErrors()
                .subscribeForDataObs()
        }
    }

    override fun scheduleProviderVisit(
        paymentMethod: PaymentMethod,
        providerVisitInformation: ProviderVisitInformation,
        timeSlot: TimeSlot,
        ehrSystemName: String,
        patientElroRoPatient: ElroRoPatient,
        actorElroRoPatient: ElroRoPatient?
    ): DataObserver<String> {
        // Only the visit information strings and ehrSystemName are checked here. The payment
        // method, time slot and patients go to the request builder unchecked.
        val error = when {
            providerVisitInformation.visitReason.isEmpty() -> Single.error<String>(MissingInformationError("providerVisitInformation.visitReason must not be empty!"))
            providerVisitInformation.contactPhoneNumber.isEmpty() -> Single.error<String>(MissingInformationError("providerVisitInformation.contactPhoneNumber must not be empty!"))
            providerVisitInformation.userEmail.isEmpty() -> Single.error<String>(MissingInformationError("providerVisitInformation.userEmail must not be empty!"))
            ehrSystemName.isEmpty() -> Single.error<String>(MissingInformationError("ehrSystemName must not be empty!"))
            else -> null
        }

        return if (error != null) {
            error.subscribeOnIO().subscribeForDataObs()
        } else {
            // The try covers anything thrown synchronously while building the request or
            // assembling the chain. Errors the Single emits later travel down the chain instead.
            // The catch path skips subscribeOnIO and handleGeneralErrors.
            try {
                val scheduleProviderVisitRequest = ScheduleProviderVisitRequest.from(
                    paymentMethod,
                    providerVisitInformation,
                    timeSlot,
                    ehrSystemName,
                    patientElroRoPatient,
                    actorElroRoPatient
                )
                // Maps the scheduling response to its visitId, which is the String the caller
                // receives.
                visitServiceContract.scheduleWithProvider(scheduleProviderVisitRequest)
                    .map { it.visitId }
                    .subscribeOnIO()
                    .injectHttpError { translateHttpError(it) }
                    .handleGeneralErrors()
                    .subscribeForDataObs()
            } catch (ex: Throwable) {
                Single.error<String>(ex).subscribeForDataObs()
            }
        }
    }
}
