/*
 * Fetches retail clinic departments and their appointment time slots from RetailService as RxJava
 * streams, and filters clinics by visit type and by distance from the device. Departments from two
 * provider names are merged into one stream; available clinics have a vaccine visit type and open
 * clinics an illness visit type. Slot requests map HTTP 404 to FeedNotFound, then replace any
 * remaining error with an empty placeholder slot, so one failing visit type does not end the
 * stream.
 */
package com.bradavel.praia_sdk_android.services

import android.content.Context
import android.location.Location
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.exts.hasIllnessVisitType
import com.bradavel.praia_sdk_android.exts.hasVaccineVisitType
import com.bradavel.praia_sdk_android.exts.toRxSingle
import com.bradavel.praia_sdk_android.services.cep.errors.FeedNotFound
import com.bradavel.praia_sdk_android.services.urgentcare.UrgentCareService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import java.time.ZonedDateTime
import org.elroro.exts.handleGeneralErrors
import org.elroro.exts.injectHttpError
import org.elroro.services.retail.RetailService
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment
import retrofit2.HttpException

internal class RetailClinicService(
    private val retailService: RetailService,
    private val urgentCareService: UrgentCareService,
    private val locationService: LocationService
) : ClinicService, KoinAware {

    /**
     * Both fetch all departments and keep those with a vaccine (available) or illness (open) visit
     * type, the same tests that filterAvailable and filterOpen apply to a given list.
     */
    override fun getAvailableDepartments() = getAllDepartments().filter(AvailableDepartmentFilter)

    override fun getOpenDepartments() = getAllDepartments().filter(OpenDepartmentFilter)

    override fun filterAvailable(clinics: List<RetailDepartment>): List<RetailDepartment> =
        clinics.filter { it.hasVaccineVisitType() }

    override fun filterOpen(clinics: List<RetailDepartment>): List<RetailDepartment> =
        clinics.filter { it.hasIllnessVisitType() }

    override fun getTimeSlots(
        departmentName: String,
        vaccineName: String
    ): Single<RetailAppointmentTimeSlot> = retailService.getTimeSlots(departmentName, vaccineName).toRxSingle()

    /**
     * Makes one request for each allowed visit type whose shortName is in vaccineNames; flatMap
     * runs them concurrently, so results can arrive in any order. Example: vaccineNames [Flu] with
     * visit types Flu and Illness gives one request, for Flu.
     */
    override fun getVaccineTimeSlots(clinic: RetailDepartment, vaccineNames: List<String>) =
        Observable.fromIterable(
            clinic.allowedVisitTypes
                .filter { vaccineNames.contains(it.shortName) }
        )
            .flatMap {
                retailService.getTimeSlots(clinic.departmentName, it.shortName)
                    .toRxSingle()
                    .handleGeneralErrors()
                    .injectHttpError(VaccineErrorMapper)
                    .onErrorResumeNext(VaccineEmptySlotFallback)
                    .toObservable()
            }

    override fun getIllnessTimeSlots(clinic: RetailDepartment) = Observable.fromIterable(
        clinic.allowedVisitTypes
            .filter {
                // The match is exact and case-sensitive, so a clinic with no visit type named
                // Illness yields an empty stream.
                it.shortName == "Illness"
            }
    ).flatMap {
        // we want to ignore any failures, but only after we've
        //   at least tried to receive the slots
        retailService.getTimeSlots(clinic.departmentName, it.shortName)
            .toRxSingle()
            .handleGeneralErrors()
            .injectHttpError(IllnessErrorMapper)
            .onErrorResumeNext(IllnessEmptySlotFallback)
            .toObservable()
    }

    override fun getNearbyClinics(
        clinics: List<RetailDepartment>,
        locationReady: Single<Boolean>
    ): Observable<RetailDepartment> =
        locationReady
            .flatMap {
                if (it) {
                    locationService.getLocation()
                } else {
                    Single.just(locationService.getCachedLocation())
                }
            }
            .onErrorResumeNext { Single.just(locationService.getCachedLocation()) }
            .toObservable()
            .flatMapIterable(
                NearbyClinicsFilter(clinics)
            )

    /**
     * mergeWith interleaves both providers' departments as they arrive, and an error from either
     * ends the merged stream. The second provider name is read from a string resource through the
     * Context held by Koin.
     */
    private fun getAllDepartments(): Observable<RetailDepartment> {
        val providence = "providence"
        val ehrToBeModified = getKoin().get<Context>().getString(R.string.ehrToBeModified)

        return getDepartments(providence).mergeWith(
            getDepartments(ehrToBeModified)
        )
    }

    /**
     * A 404 for the provider becomes FeedNotFound while other HTTP errors pass through unchanged;
     * a successful list is flattened into one emission per department.
     */
    private fun getDepartments(providerName: String) = retailService.getRetailDepartments(providerName)
        .toRxSingle()
        .handleGeneralErrors()
        .injectHttpError(DepartmentErrorMapper)
        .flatMapObservable(ListToObservable)

    private object AvailableDepartmentFilter : Predicate<RetailDepartment> {
        override fun test(it: RetailDepartment): Boolean = it.hasVaccineVisitType()
    }

    private object OpenDepartmentFilter : Predicate<RetailDepartment> {
        override fun test(it: RetailDepartment): Boolean = it.hasIllnessVisitType()
    }

    /**
     * Implements the function type by delegating to a lambda, so the object can be passed straight
     * to injectHttpError.
     */
    private object DepartmentErrorMapper : (HttpException) -> Throwable by { error: HttpException ->
        if (error.code() == 404) FeedNotFound() else error
    }

    private object ListToObservable : Function<List<RetailDepartment>, ObservableSource<RetailDepartment>> {
        override fun apply(list: List<RetailDepartment>): ObservableSource<RetailDepartment> =
            Observable.fromIterable(list)
    }

    /**
     * Keeps clinics at most 64,000 m from the given location, limit included. distanceBetween
     * writes the distance into index 0 of the array. Example: a clinic 63,900 m away is kept and
     * one 64,100 m away is dropped.
     */
    private class NearbyClinicsFilter(private val clinics: List<RetailDepartment>) :
        Function<Location, Iterable<RetailDepartment>> {
        override fun apply(currentLocation: Location): Iterable<RetailDepartment> =
            clinics.filter { clinic ->
                val distanceInMeters = FloatArray(1)

                Location.distanceBetween(
                    currentLocation.latitude,
                    currentLocation.longitude,
                    clinic.latitude,
                    clinic.longitude,
                    distanceInMeters
                )

                // we return true if distance is within 64km, or 40mi
                distanceInMeters[0] <= 64000f
            }
    }

    /**
     * Discards the error and emits a placeholder slot built from an empty string, an empty list
     * and the current time and zone, which callers receive in place of real slots.
     */
    private object VaccineEmptySlotFallback : Fallback<RetailAppointmentTimeSlot> {
        override fun apply(it: Throwable): SingleSource<RetailAppointmentTimeSlot> =
            Single.just(RetailAppointmentTimeSlot("", listOf(), ZonedDateTime.now(), ZonedDateTime.now(), ZonedDateTime.now().zone))
    }

    private object VaccineErrorMapper : (HttpException) -> Throwable by { exception: HttpException ->
        if (exception.code() == 404) FeedNotFound() else exception
    }

    /**
     * Builds the same placeholder as the vaccine fallback, for illness slot requests.
     */
    private object IllnessEmptySlotFallback : Fallback<RetailAppointmentTimeSlot> {
        override fun apply(it: Throwable): SingleSource<RetailAppointmentTimeSlot> =
            Single.just(RetailAppointmentTimeSlot("", listOf(), ZonedDateTime.now(), ZonedDateTime.now(), ZonedDateTime.now().zone))
    }

    private object IllnessErrorMapper : (HttpException) -> Throwable by { exception: HttpException ->
        if (exception.code() == 404) FeedNotFound() else exception
    }
}

/**
 * File-private shorthand for an RxJava function that maps an error to a replacement Single source,
 * the shape onErrorResumeNext expects.
 */
private typealias Fallback<T> = Function<Throwable, SingleSource<T>>
