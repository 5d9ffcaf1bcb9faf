/*
 * Wraps the Retrofit contract to pair a device for a visit, turning one specific HTTP error body
 * into a dedicated age error. The call flows from the contract through HTTP error mapping, then
 * general error handling, and is then subscribed on the IO scheduler.
 */
package org.elroro.services.integrations

import io.reactivex.rxjava3.core.Observable
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.getErrorString
import org.elroro.exts.handleGeneralErrors
import org.elroro.exts.injectHttpError
import org.elroro.services.integrations.models.DevicePairingResponse
import org.elroro.services.integrations.models.IntegrationsAccountKey
import org.elroro.services.integrations.tytocare.errors.TytoAccountMinAgeError
import org.elroro.services.integrations.tytocare.errors.TytoCareDevicePairingError
import retrofit2.HttpException

internal class IntegrationsService(
    private val contract: IntegrationsContract
) {

    fun pairDevice(
        visitId: String,
        integrationsAccountKey: IntegrationsAccountKey
    ): Observable<DevicePairingResponse> {
        return contract.pairDevice(visitId, integrationsAccountKey.accountKey)
            .injectHttpError {
                // If the error body text contains the min-age type string, the error becomes
                // TytoAccountMinAgeError. A null body is treated as empty, so it never matches and
                // the original error passes through unchanged.
                when (it.getErrorString().orEmpty().contains(TytoCareDevicePairingError.MIN_AGE_ERROR.type)) {
                    true -> TytoAccountMinAgeError()
                    false -> it
                }
            }
            .handleGeneralErrors()
            .subscribeOnIO()
    }
}
