/*
 * Fetches the content payload again and tells whether its version is newer than the last one the
 * user has seen (SaveLastVersionUseCase records that when the content screen shows content).
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.first
import org.prilenex.healthcontent.domain.repository.ContentRepository
import org.prilenex.healthcontent.domain.repository.HealthContentRepository

class CheckNewContentUseCase(
    private val healthContentRepository: HealthContentRepository,
    private val userStateRepository: ContentRepository,
) {
    suspend fun checkNewContent(): Boolean {
        val latestVersion = healthContentRepository.refresh()
        return latestVersion > userStateRepository.observeCategories().first()
    }
}
