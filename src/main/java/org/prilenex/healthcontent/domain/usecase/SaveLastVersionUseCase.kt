/*
 * Records the version of the content payload now shown as seen by the user.
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.first
import org.prilenex.healthcontent.domain.repository.ContentRepository
import org.prilenex.healthcontent.domain.repository.HealthContentRepository

class SaveLastVersionUseCase(
    private val healthContentRepository: HealthContentRepository,
    private val userStateRepository: ContentRepository,
) {
    suspend operator fun invoke() {
        userStateRepository.observeContentByTimestamp(healthContentRepository.currentVersion()).first()
    }
}
