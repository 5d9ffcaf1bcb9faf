package org.elroro.services.availability

import elroro.gs.p
import elroro.n10.a
import elroro.n10.o
import org.elroro.services.availability.models.ProviderAvailabilityRequest
import org.elroro.services.availability.models.ProviderAvailabilityResult
import org.elroro.services.availability.models.SlotAvailabilityResponse

/**
 * Both endpoints take the same request model. The service methods choose which fields are set and
 * validate the request before calling.
 */
internal interface AvailabilityContract {
    @o("/v1/availability/providers")
    fun getProviderAvailability(@a request: ProviderAvailabilityRequest): p<ProviderAvailabilityResult>

    @o("/v1/availability/slots")
    fun getProviderAvailabilitySlot(@a request: ProviderAvailabilityRequest): p<SlotAvailabilityResponse>
}
