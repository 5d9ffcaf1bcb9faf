package org.elroro.services.provider

import elroro.gs.p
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
        val error = when {
            visitTypeShortName.isEmpty() -> p.j<Int>(MissingInformationError("visitTypeShortName must not be empty!"))
            ehrSystemName.isEmpty() -> p.j<Int>(MissingInformationError("ehrSystemName must not be empty!"))
            else -> null
        }
        return if (error != null) {
            error.subscribeOnIO().subscribeForDataObs()
        } else {
            providerContract.getMaxLookaheadDays(visitTypeShortName, ehrSystemName)
                .o { it.maxLookaheadDays }
                .subscribeOnIO()
                .handleGeneralErrors()
                .subscribeForDataObs()
        }
    }

    override fun getProvider(providerNationalId: String): DataObserver<Provider> {
        val result = if (providerNationalId.isEmpty()) {
            p.j<Provider>(MissingInformationError("providerNationalId must not be empty!")).subscribeOnIO()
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
            providerNationalId.isEmpty() -> p.j<ProviderTimeSlot>(MissingInformationError("providerNationalId must not be empty!"))
            visitTypeId.isEmpty() -> p.j<ProviderTimeSlot>(MissingInformationError("visitTypeId must not be empty!"))
            startDate.isBefore(LocalDate.now()) -> p.j<ProviderTimeSlot>(InvalidInputError("startDate must be on or after today!"))
            endDate.isBefore(startDate) -> p.j<ProviderTimeSlot>(InvalidInputError("endDate must be on or after startDate!"))
            else -> null
        }

        return if (error != null) {
            error.subscribeOnIO().subscribeForDataObs()
        } else {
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
            providerNationalId.isEmpty() -> p.j<ProviderTimeSlot>(MissingInformationError("providerNationalId must not be empty!"))
            visitTypeShortName.isEmpty() -> p.j<ProviderTimeSlot>(MissingInformationError("visitTypeId must not be empty!"))
            startDate.isBefore(LocalDate.now()) -> p.j<ProviderTimeSlot>(InvalidInputError("startDate must be on or after today!"))
            endDate.isBefore(startDate) -> p.j<ProviderTimeSlot>(InvalidInputError("endDate must be on or after startDate!"))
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
        val error = when {
            providerVisitInformation.visitReason.isEmpty() -> p.j<String>(MissingInformationError("providerVisitInformation.visitReason must not be empty!"))
            providerVisitInformation.contactPhoneNumber.isEmpty() -> p.j<String>(MissingInformationError("providerVisitInformation.contactPhoneNumber must not be empty!"))
            providerVisitInformation.userEmail.isEmpty() -> p.j<String>(MissingInformationError("providerVisitInformation.userEmail must not be empty!"))
            ehrSystemName.isEmpty() -> p.j<String>(MissingInformationError("ehrSystemName must not be empty!"))
            else -> null
        }

        return if (error != null) {
            error.subscribeOnIO().subscribeForDataObs()
        } else {
            try {
                val scheduleProviderVisitRequest = ScheduleProviderVisitRequest.from(
                    paymentMethod,
                    providerVisitInformation,
                    timeSlot,
                    ehrSystemName,
                    patientElroRoPatient,
                    actorElroRoPatient
                )
                visitServiceContract.scheduleWithProvider(scheduleProviderVisitRequest)
                    .o { it.visitId }
                    .subscribeOnIO()
                    .injectHttpError { translateHttpError(it) }
                    .handleGeneralErrors()
                    .subscribeForDataObs()
            } catch (ex: Throwable) {
                p.j<String>(ex).subscribeForDataObs()
            }
        }
    }
}
