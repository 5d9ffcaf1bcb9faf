/*
 * Declares the Retrofit HTTP endpoints for provider lookups. Each call returns an RxJava Single
 * that performs the request when subscribed and emits the decoded body or an error.
 */
package org.elroro.services.provider

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import org.elroro.services.provider.models.MaxLookaheadDaysResponse
import org.elroro.services.provider.models.Provider
import org.elroro.services.provider.models.ProviderTimeSlot
import java.time.LocalDate

internal interface ProviderContract {
    /**
     * The query keys differ from the Kotlin parameter names: the short visit-type name is sent as
     * visitTypeName, and the EHR system name is sent under the instance key.
     */
    @GET("/v2/lookups/maxLookaheadDays")
    fun getMaxLookaheadDays(
        @Query("visitTypeName") visitTypeShortName: String,
        @Query("epicInstanceName") ehrSystemName: String
    ): Single<MaxLookaheadDaysResponse>

    @GET("/v1/providers/{providerNationalId}")
    fun getProvider(@Path(value = "providerNationalId") providerNationalId: String): Single<Provider>

    @GET("/v4/providers/{providerNationalId}/timeslots")
    fun getTimeSlots(
        @Path(value = "providerNationalId") providerNationalId: String,
        @Query("startDate") startDate: LocalDate,
        @Query("endDate") endDate: LocalDate,
        @Query("visitTypeId") visitTypeId: String
    ): Single<ProviderTimeSlot>

    /**
     * Uses the same path as getTimeSlots and changes only the visit-type query key: visitType
     * carries a short name instead of visitTypeId carrying an id.
     */
    @GET("/v4/providers/{providerNationalId}/timeslots")
    fun getTimeSlotsWithShortName(
        @Path(value = "providerNationalId") providerNationalId: String,
        @Query("startDate") startDate: LocalDate,
        @Query("endDate") endDate: LocalDate,
        @Query("visitType") visitTypeShortName: String
    ): Single<ProviderTimeSlot>
}
