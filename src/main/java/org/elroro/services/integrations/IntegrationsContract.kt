/*
 * Declares a Retrofit endpoint that POSTs to a visit's integration devices path and emits the
 * parsed pairing response as an Observable.
 */
package org.elroro.services.integrations

import io.reactivex.rxjava3.core.Observable
import org.elroro.services.integrations.models.DevicePairingResponse
import retrofit2.http.POST
import retrofit2.http.Path

internal interface IntegrationsContract {

    /**
     * Both arguments are substituted into the URL path, and the request has no body.
     */
    @POST("/api/8/visits/{visitId}/integrations/{accountKey}/devices")
    fun pairDevice(
        @Path(value = "visitId") visitId: String,
        @Path(value = "accountKey") accountKey: String
    ): Observable<DevicePairingResponse>
}
