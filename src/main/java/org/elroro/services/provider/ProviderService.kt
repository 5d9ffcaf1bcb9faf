/*
 * Defines the provider API that callers use to look up providers, lookahead limits and open time
 * slots, and to book a visit. Each method hands back a DataObserver instead of a raw stream, so
 * callers never touch the underlying HTTP calls.
 */
package org.elroro.services.provider

import org.elroro.dal.DataObserver
import org.elroro.services.models.PaymentMethod
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.provider.models.Provider
import org.elroro.services.provider.models.ProviderTimeSlot
import org.elroro.services.provider.models.ProviderVisitInformation
import org.elroro.services.retail.models.TimeSlot
import java.time.LocalDate

interface ProviderService {
    fun getMaxLookaheadDays(visitTypeShortName: String, ehrSystemName: String): DataObserver<Int>

    fun getProvider(providerNationalId: String): DataObserver<Provider>

    /**
     * The default dates are computed at each call, giving a window from today through seven days
     * later. For example, a call on day 10 asks for day 10 to day 17.
     */
    fun getProviderTimeslots(
        providerNationalId: String,
        visitTypeId: String,
        startDate: LocalDate = LocalDate.now(),
        endDate: LocalDate = LocalDate.now().plusDays(7)
    ): DataObserver<ProviderTimeSlot>

    fun getProviderTimeslotsWithShortName(
        providerNationalId: String,
        visitTypeShortName: String,
        startDate: LocalDate = LocalDate.now(),
        endDate: LocalDate = LocalDate.now().plusDays(7)
    ): DataObserver<ProviderTimeSlot>

    /**
     * actorElroRoPatient defaults to null when only the patient is involved. The String result
     * carries the identifier returned for the booked visit.
     */
    fun scheduleProviderVisit(
        paymentMethod: PaymentMethod,
        providerVisitInformation: ProviderVisitInformation,
        timeSlot: TimeSlot,
        ehrSystemName: String,
        patientElroRoPatient: ElroRoPatient,
        actorElroRoPatient: ElroRoPatient? = null
    ): DataObserver<String>
}
