/*
 * Fetches a tenant's insurance payers through InsuranceContract and unwraps payersList. It then
 * applies handleGeneralErrors and subscribeOnIO and passes the chain to subscribeForDataObs, so
 * callers receive a DataObserver rather than a Single.
 */
package org.elroro.services.internalservices.insurance

import org.elroro.dal.DataObserver
import org.elroro.dal.ElroRoKoinComponent
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.handleGeneralErrors
import org.elroro.services.models.InsurancePayer

internal class InsuranceService(private val insuranceContract: InsuranceContract) : ElroRoKoinComponent {
    fun getInsurancePayers(tenant: String): DataObserver<List<InsurancePayer>> =
        insuranceContract.getInsurancePayers(tenant)
            .map { insurancePayers -> insurancePayers.payersList }
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
}
