/*
 * Retrofit description of the PIMS endpoints (paths as in the older elroro.pims.PimsApi); the
 * base URL is the pims_base_url of the app's URL configuration.
 */
package com.bradavel.praia_sdk_android.services.pims

import com.bradavel.praia_sdk_android.services.pims.models.ChangePasswordPayload
import com.bradavel.praia_sdk_android.services.pims.models.PimsDemographics
import io.reactivex.rxjava3.core.Completable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST

interface PimsProxyContract {
    @DELETE("v1/consumer")
    fun deleteSsoAccount(): Completable

    @POST("v1/consumer/linkWithDemographics")
    fun linkWithDemographicsUsingEhrSystem(
        @Header("x-spi-domain") ehrName: String,
        @Body demographics: PimsDemographics,
    ): Completable

    @POST("internal/v1/account/changePassword")
    fun changePassword(@Body payload: ChangePasswordPayload): Completable
}
