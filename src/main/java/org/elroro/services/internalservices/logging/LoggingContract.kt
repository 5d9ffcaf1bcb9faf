/*
 * Declares the Retrofit call that POSTs one LogMessage body to the client logging path, resolved
 * relative to the base URL.
 */
package org.elroro.services.internalservices.logging

import io.reactivex.rxjava3.core.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import org.elroro.services.internalservices.logging.models.LogMessage

/** API contract for logging. */
interface LoggingContract {

    @POST("v2/clientLogging")
    fun log(@Body logMessage: LogMessage): Completable
}
