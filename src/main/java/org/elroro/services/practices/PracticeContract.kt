/*
 * Retrofit declaration of the GET request that fetches one VirtualPractice by id as a Single.
 */
package org.elroro.services.practices

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

import org.elroro.services.virtualvisit.models.VirtualPractice

interface PracticeContract {
    /**
     * practiceId fills the path segment, and the header noAuthHeader: true goes with the request.
     */
    @GET("/api/9/practices/{practiceId}")
    @Headers("noAuthHeader: true")
    @JvmSuppressWildcards
    fun getVirtualPractice(@Path("practiceId") practiceId: String): Single<VirtualPractice>
}
