package org.elroro.services.internalservices.insurance

import elroro.gs.p
import elroro.n10.f
import elroro.n10.s
import org.elroro.services.models.InsurancePayers

interface InsuranceContract {
    /**
     * The tenant string fills the {tenant} path segment. InsuranceService passes it as given.
     */
    @f("/api/v2/brand/{tenant}/insuranceissuers")
    fun getInsurancePayers(@s("tenant") tenant: String): p<InsurancePayers>
}
