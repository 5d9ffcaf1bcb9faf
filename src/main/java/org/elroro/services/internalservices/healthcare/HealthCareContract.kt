/*
 * Declares a Retrofit GET on the healthcare-service endpoint. It sends the location state, the
 * coverage-area state and ZIP code, and the brand as query parameters, and emits one Identifier.
 */
package org.elroro.services.internalservices.healthcare

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query
import org.elroro.services.appointment.models.Identifier

internal interface HealthCareContract {
    @GET("/v1/healthcareService")
    fun getHealthCareService(
        @Query("location-state") locationState: String,
        @Query("coveragearea-state") coverageAreaState: String,
        @Query("coveragearea-zipcode") coverageAreaZipCode: String,
        @Query("brand") brand: String
    ): Single<Identifier>
}
