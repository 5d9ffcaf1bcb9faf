/*
 * Declares the Retrofit endpoints for availability searches. Both POST a
 * ProviderAvailabilityRequest as the body. The providers call yields a ProviderAvailabilityResult,
 * while the slots call yields a SlotAvailabilityResponse that callers still have to convert.
 */
package org.elroro.services.availability

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST
import org.elroro.services.availability.models.ProviderAvailabilityRequest
import org.elroro.services.availability.models.ProviderAvailabilityResult
import org.elroro.services.availability.models.SlotAvailabilityResponse

internal interface AvailabilityContract {
    @POST("/v1/availability/providers")
    fun getProviderAvailability(@Body request: ProviderAvailabilityRequest): Single<ProviderAvailabilityResult>

    @POST("/v1/availability/slots")
    fun getProviderAvailabilitySlot(@Body request: ProviderAvailabilityRequest): Single<SlotAvailabilityResponse>
}
