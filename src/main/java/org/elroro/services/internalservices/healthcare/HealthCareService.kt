/*
 * Looks up a visit's catchment area through HealthCareContract and converts the returned
 * Identifier into a CatchmentArea.
 */
package org.elroro.services.internalservices.healthcare

import io.reactivex.rxjava3.core.Single
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.handleGeneralErrors
import org.elroro.services.virtualvisit.models.CatchmentArea

internal class HealthCareService(private val healthCareContract: HealthCareContract) {
    /**
     * The visit state goes in as location-state and the residence values as the coverage-area
     * parameters. A null identifier value becomes an empty string before handleGeneralErrors and
     * subscribeOnIO are applied.
     */
    fun getCatchmentArea(
        visitState: String,
        residenceState: String,
        residenceZipCode: String,
        brand: String
    ): Single<CatchmentArea> =
        healthCareContract.getHealthCareService(visitState, residenceState, residenceZipCode, brand)
            .map { identifier -> CatchmentArea(identifier.system, identifier.value ?: "") }
            .handleGeneralErrors()
            .subscribeOnIO()
}
