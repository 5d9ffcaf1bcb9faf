/*
 * Declares a Retrofit GET that fetches the insurance issuers for the tenant named in the URL path
 * as one InsurancePayers result.
 */
package org.elroro.services.internalservices.insurance

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import org.elroro.services.models.InsurancePayers

interface InsuranceContract {
    @GET("/api/v2/brand/{tenant}/insuranceissuers")
    fun getInsurancePayers(@Path("tenant") tenant: String): Single<InsurancePayers>
}
