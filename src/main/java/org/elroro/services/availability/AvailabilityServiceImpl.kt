/*
 * Implements AvailabilityService on top of AvailabilityContract. Each method copies one location
 * argument (department ids, postal code, or latitude, longitude and radius) into a
 * ProviderAvailabilityRequest, sets the other location fields to null and adds the search options.
 * It then validates the request locally and calls the endpoint only when validation returns
 * nothing. Slot methods require options, copy visitTypeNames and searchContext from them, and
 * validate in slot mode. Provider methods accept null options and leave those two fields null.
 * Every result Single is handed to subscribeForDataObs to produce the returned DataObserver.
 */
package org.elroro.services.availability

import io.reactivex.rxjava3.core.Single
import org.elroro.dal.DataObserver
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.handleGeneralErrors
import org.elroro.services.availability.models.ProviderAvailabilityOptions
import org.elroro.services.availability.models.ProviderAvailabilityRequest
import org.elroro.services.availability.models.ProviderAvailabilityResult
import org.elroro.services.availability.models.ProviderSlotAvailability

/**
 * The contract is the only collaborator; every network call in this class goes through it.
 */
internal class AvailabilityServiceImpl(private val availabilityContract: AvailabilityContract) :
    AvailabilityService {

    override fun getProviderAvailabilitySlots(
        departmentIds: List<String>,
        options: ProviderAvailabilityOptions
    ): DataObserver<ProviderSlotAvailability> {
        // Only departmentIds locates this search. Latitude, longitude, postalCode and radius stay
        // null.
        val request = ProviderAvailabilityRequest(
            visitTypeNames = options.visitTypeNames,
            departmentIds = departmentIds,
            latitude = null,
            longitude = null,
            postalCode = null,
            radius = null,
            startDate = options.startDate,
            endDate = options.endDate,
            specialty = options.specialty,
            gender = options.gender,
            clinicType = options.clinicType,
            ehrInstances = options.ehrInstances,
            sortBy = options.sortBy,
            searchContext = options.searchContext
        )

        // validate returns a Throwable or null. A non-null value becomes a failed Single, so the
        // error reaches the DataObserver instead of being thrown from this method.
        val validationError = request.validate(isSlotValidation = true)?.let {
            Single.error<ProviderSlotAvailability>(it)
        }

        // The elvis builds the endpoint call only when there is no validation error. Because
        // subscribeOnIO sits outside the parentheses, it applies to the error Single too. The
        // mapping to ProviderSlotAvailability and handleGeneralErrors apply only to the endpoint
        // result.
        return (validationError ?: availabilityContract.getProviderAvailabilitySlot(request)
            .map { it.toProviderSlotAvailability() }
            .handleGeneralErrors())
            .subscribeOnIO()
            .subscribeForDataObs()
    }

    override fun getProviderAvailabilitySlots(
        zipCode: String,
        options: ProviderAvailabilityOptions
    ): DataObserver<ProviderSlotAvailability> {

        // Postal code is the only location field here. Radius is fixed to null, so zip searches
        // carry no radius.
        val request = ProviderAvailabilityRequest(
            visitTypeNames = options.visitTypeNames,
            departmentIds = null,
            latitude = null,
            longitude = null,
            postalCode = zipCode,
            radius = null,
            startDate = options.startDate,
            endDate = options.endDate,
            specialty = options.specialty,
            gender = options.gender,
            clinicType = options.clinicType,
            ehrInstances = options.ehrInstances,
            sortBy = options.sortBy,
            searchContext = options.searchContext
        )

        val validationError = request.validate(isSlotValidation = true)?.let {
            Single.error<ProviderSlotAvailability>(it)
        }

        // Here subscribeOnIO is inside the parentheses, so a validation-error Single goes to
        // subscribeForDataObs without it.
        return (validationError ?: availabilityContract.getProviderAvailabilitySlot(request)
            .map { it.toProviderSlotAvailability() }
            .handleGeneralErrors()
            .subscribeOnIO())
            .subscribeForDataObs()
    }

    override fun getProviderAvailabilitySlots(
        latitude: Double,
        longitude: Double,
        radius: Int?,
        options: ProviderAvailabilityOptions
    ): DataObserver<ProviderSlotAvailability> {
        // Radius may be null and is passed through unchanged; validate decides whether that is
        // accepted.
        val request = ProviderAvailabilityRequest(
            visitTypeNames = options.visitTypeNames,
            departmentIds = null,
            latitude = latitude,
            longitude = longitude,
            postalCode = null,
            radius = radius,
            startDate = options.startDate,
            endDate = options.endDate,
            specialty = options.specialty,
            gender = options.gender,
            clinicType = options.clinicType,
            ehrInstances = options.ehrInstances,
            sortBy = options.sortBy,
            searchContext = options.searchContext
        )

        val validationError = request.validate(isSlotValidation = true)?.let {
            Single.error<ProviderSlotAvailability>(it)
        }

        // As in the zip variant, only the endpoint chain gets handleGeneralErrors and
        // subscribeOnIO.
        return (validationError ?: availabilityContract.getProviderAvailabilitySlot(request)
            .map { it.toProviderSlotAvailability() }
            .handleGeneralErrors()
            .subscribeOnIO())
            .subscribeForDataObs()
    }

    override fun getProviderAvailability(
        latitude: Double,
        longitude: Double,
        radius: Int?,
        options: ProviderAvailabilityOptions?
    ): DataObserver<ProviderAvailabilityResult> {
        // With null options, every option field becomes null through the safe calls. For example,
        // a lat/long search with no options sends only latitude, longitude and radius.
        // visitTypeNames and searchContext are null for provider searches whatever the options
        // hold.
        val request = ProviderAvailabilityRequest(
            visitTypeNames = null,
            departmentIds = null,
            latitude = latitude,
            longitude = longitude,
            postalCode = null,
            radius = radius,
            endDate = options?.endDate,
            startDate = options?.startDate,
            specialty = options?.specialty,
            gender = options?.gender,
            ehrInstances = options?.ehrInstances,
            clinicType = options?.clinicType,
            sortBy = options?.sortBy,
            searchContext = null
        )

        // Provider searches validate with isSlotValidation = false. A failure still short-circuits
        // the endpoint call.
        val validationError =
            request.validate(isSlotValidation = false)?.let { Single.error<ProviderAvailabilityResult>(it) }

        // The endpoint already returns ProviderAvailabilityResult, so nothing is mapped.
        // handleGeneralErrors and subscribeOnIO cover only the network branch.
        return (validationError ?: availabilityContract.getProviderAvailability(request).handleGeneralErrors().subscribeOnIO())
            .subscribeForDataObs()
    }

    override fun getProviderAvailability(
        zipCode: String,
        options: ProviderAvailabilityOptions?
    ): DataObserver<ProviderAvailabilityResult> {
        // postalCode is the sole location field set for this search.
        val request = ProviderAvailabilityRequest(
            visitTypeNames = null,
            departmentIds = null,
            latitude = null,
            longitude = null,
            postalCode = zipCode,
            radius = null,
            endDate = options?.endDate,
            startDate = options?.startDate,
            specialty = options?.specialty,
            gender = options?.gender,
            ehrInstances = options?.ehrInstances,
            clinicType = options?.clinicType,
            sortBy = options?.sortBy,
            searchContext = null
        )

        val validationError =
            request.validate(isSlotValidation = false)?.let { Single.error<ProviderAvailabilityResult>(it) }

        return (validationError ?: availabilityContract.getProviderAvailability(request).handleGeneralErrors().subscribeOnIO())
            .subscribeForDataObs()
    }

    override fun getProviderAvailability(
        departmentIds: List<String>,
        options: ProviderAvailabilityOptions?
    ): DataObserver<ProviderAvailabilityResult> {
        // departmentIds is passed as given; validate sees an empty list as is.
        val request = ProviderAvailabilityRequest(
            visitTypeNames = null,
            departmentIds = departmentIds,
            latitude = null,
            longitude = null,
            postalCode = null,
            radius = null,
            endDate = options?.endDate,
            startDate = options?.startDate,
            specialty = options?.specialty,
            gender = options?.gender,
            ehrInstances = options?.ehrInstances,
            clinicType = options?.clinicType,
            sortBy = options?.sortBy,
            searchContext = null
        )

        // In this method the error Single itself gets subscribeOnIO, so both branches pass through
        // it.
        val validationError = request.validate(isSlotValidation = false)?.let {
            Single.error<ProviderAvailabilityResult>(it).subscribeOnIO()
        }

        // subscribeOnIO runs before handleGeneralErrors here, the reverse of the other two
        // provider searches. A validation error still bypasses handleGeneralErrors.
        return (validationError ?: availabilityContract.getProviderAvailability(request).subscribeOnIO().handleGeneralErrors())
            .subscribeForDataObs()
    }
}
