/*
 * Fetches a virtual practice through PracticeContract. An empty id is rejected with
 * MissingInformationError before any request is made.
 */
package org.elroro.services.practices

import io.reactivex.rxjava3.core.Single

import org.elroro.dal.DataObserver
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.handleGeneralErrors
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.virtualvisit.models.VirtualPractice

class PracticeServiceImpl(private val practiceContract: PracticeContract) : PracticeService {
    override fun getVirtualPractice(practiceId: String): DataObserver<VirtualPractice> {
        val observable = if (practiceId.isEmpty()) {
            Single.error<VirtualPractice>(MissingInformationError("practiceId must not be empty"))
        } else {
            practiceContract.getVirtualPractice(practiceId).handleGeneralErrors()
        }

        // Both the error Single and the network Single go through subscribeOnIO before being
        // wrapped. handleGeneralErrors applies only to the network call.
        return subscribeForDataObs(observable.subscribeOnIO())
    }
}
