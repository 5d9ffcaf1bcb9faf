/*
 * The clinic wait-time API (Retrofit, base URL from the retail URL config's clockWiseBaseUrl).
 */
package com.bradavel.praia_sdk_android.services.clockwise

import com.bradavel.praia_sdk_android.services.clockwise.models.ClinicWaitTimePayload
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface ClockWiseContract {
    @GET("v1/hospitals/{clinicID}/waits")
    fun fetchClinicWaitTimes(@Path("clinicID") clinicID: String): Single<ClinicWaitTimePayload>
}
