/*
 * Declares the Retrofit GET endpoints, resolved against the client's base URL, and emits the
 * status page and the validation configs as one-shot RxJava Singles.
 */
package org.elroro.services.internalservices.util

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import org.elroro.services.internalservices.util.models.ValidationConfigs
import org.elroro.services.models.ElroRoStatus

internal interface PantryContract {

    @GET("v1/statuspage")
    fun getStatusPage(): Single<ElroRoStatus>

    @GET("v1/validationConfigs")
    fun getValidationConfigs(): Single<ValidationConfigs>
}
