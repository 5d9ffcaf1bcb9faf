package org.elroro.services.practices

import org.elroro.dal.DataObserver
import org.elroro.services.virtualvisit.models.VirtualPractice

/**
 * PracticeServiceImpl reports an empty practiceId as a MissingInformationError failure in the
 * DataObserver instead of throwing it.
 */
interface PracticeService {

    /**
     * Gets the communication and access information for providing virtual care with a provider
     *
     * @param practiceId The identifier of the provider from a VirtualPractice entity
     *
     * @return DataObserver with a VirtualPractice or failure
     */
    @JvmSuppressWildcards
    fun getVirtualPractice(practiceId: String): DataObserver<VirtualPractice>
}
