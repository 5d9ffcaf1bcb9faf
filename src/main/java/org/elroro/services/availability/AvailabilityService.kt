package org.elroro.services.availability

import org.elroro.dal.DataObserver
import org.elroro.services.availability.models.ProviderAvailabilityOptions
import org.elroro.services.availability.models.ProviderAvailabilityResult
import org.elroro.services.availability.models.ProviderSlotAvailability

/**
 * Methods to query providers with visit types, reasons, and the next available slots.
 */
interface AvailabilityService {

    /**
     * Gets providers with `VisitType` and visit reasons.
     *
     * @param latitude User's current location latitude to search within.
     * @param longitude User's current location longitude to search within.
     * @param radius The search radius.
     * @param options Additional search options such as `startDate`, and `endDate`. You may optionally specify the `clinicType`, and only providers within departments of that type will be returned.
     */
    fun getProviderAvailability(
        latitude: Double,
        longitude: Double,
        radius: Int?,
        options: ProviderAvailabilityOptions?
    ): DataObserver<ProviderAvailabilityResult>

    /**
     * Gets providers with `VisitType` and visit reasons.
     *
     * @param zipCode The zip code to search within.
     * @param options Additional search options such as `startDate`, and `endDate`. You may optionally specify the `clinicType`, and only providers within departments of that type will be returned.
     */
    fun getProviderAvailability(zipCode: String, options: ProviderAvailabilityOptions?): DataObserver<ProviderAvailabilityResult>

    /**
     * Gets providers with `VisitType` and visit reasons.
     * Provider results will contain only the providers that practice in these departments.
     *
     * @param departmentIds Find providers that have any of these departments in what they practice.
     * @param options Additional search options such as `startDate`, and `endDate`. You may optionally specify the `clinicType`, and only providers within departments of that type will be returned.
     */
    fun getProviderAvailability(
        departmentIds: List<String>,
        options: ProviderAvailabilityOptions?
    ): DataObserver<ProviderAvailabilityResult>


    /**
     * Gets the next available slots for a provider.
     *
     * @param latitude The user's current location latitude to search within
     * @param longitude The user's current location longitude to search within
     * @param radius The search radius.
     * @param options Additional search options such as `startDate`, and `endDate`.
     */
    fun getProviderAvailabilitySlots(
        latitude: Double,
        longitude: Double,
        radius: Int?,
        options: ProviderAvailabilityOptions
    ): DataObserver<ProviderSlotAvailability>

    /**
     * Gets the next available slot for a provider.
     *
     * @param zipCode  The zip code to search within.
     * @param options Additional search options such as `startDate`, and `endDate`.
     */
    fun getProviderAvailabilitySlots(
        zipCode: String,
        options: ProviderAvailabilityOptions
    ): DataObserver<ProviderSlotAvailability>

    /**
     * Gets the next available slot for a provider.
     *
     * @param departmentIds  Providers that practice at these departments will be the only providers in the results.
     * @param options Additional search options such as `startDate`, and `endDate`.
     */
    fun getProviderAvailabilitySlots(
        departmentIds: List<String>,
        options: ProviderAvailabilityOptions
    ): DataObserver<ProviderSlotAvailability>
}
