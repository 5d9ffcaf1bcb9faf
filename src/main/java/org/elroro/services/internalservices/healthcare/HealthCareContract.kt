package org.elroro.services.internalservices.healthcare

import elroro.gs.p
import elroro.n10.f
import elroro.n10.t
import org.elroro.services.appointment.models.Identifier

internal interface HealthCareContract {
    /**
     * location-state takes the visit state. The coveragearea keys take the residence state and zip
     * code from HealthCareService.
     */
    @f("/v1/healthcareService")
    fun getHealthCareService(
        @t("location-state") locationState: String,
        @t("coveragearea-state") coverageAreaState: String,
        @t("coveragearea-zipcode") coverageAreaZipCode: String,
        @t("brand") brand: String
    ): p<Identifier>
}
