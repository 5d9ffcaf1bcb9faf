/*
 * Retrofit interface that fetches the health content payload as a single JSON document.
 */
package org.prilenex.healthcontent.data.remote

import org.prilenex.healthcontent.data.model.HealthContentResponse
import retrofit2.http.GET

interface HealthContentApi {
    @GET("health-content-payload.json")
    suspend fun getHealthContent(): HealthContentResponse
}
