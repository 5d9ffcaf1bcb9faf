/*
 * Picks the starting screen from one snapshot each of the stored contents and the stored favorites
 * counter. An empty contents list leads to category selection or Explore, and a non-empty one
 * leads to NewForYou. Unless skipped, it then waits for the first emission of the derived page
 * before returning. Any exception from these reads becomes a failed Result.
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.first
import org.prilenex.healthcontent.HealthContentMainEvent
import org.prilenex.healthcontent.domain.repository.ContentRepository
import org.prilenex.healthcontent.presentation.contentscreen.ContentViewMode
import org.prilenex.healthcontent.presentation.interestcategory.InterestEntryPoint

 /**
 * Initial Navigation Use Case
 *
 * Determines the appropriate initial screen to display when the app starts.
 *
 * Navigation mode:
 * - Users without contents see category selection when the stored counter plus one
 *   is between 2 and 4 and the selection has not been shown yet
 * - Other users without contents start with Explore mode
 * - Users with contents start with NewForYou mode
 *
 *
 * @property userStateRepository Repository for user state management
 */
class InitialNavigationUseCase(
    private val userStateRepository: ContentRepository
) {

    /**
     * Resolves which screen to display when the app starts.
     *
     * @param hasShownInterestSelection Indicates whether the interest selection screen was already shown
     * @param skipPageLoad If true, the page load is skipped
     *
     * @return Result containing the navigation event (sealed type)
     *
     */
    suspend fun resolveInitialNavigation(
        hasShownInterestSelection: Boolean = false,
        skipPageLoad: Boolean = false
    ): Result<HealthContentMainEvent> {
        return try {

            // Read values directly
            val isAnonymous = userStateRepository.observeContents().first().isEmpty()
            val favoritesPages = userStateRepository.observeFavorites().first()
            // For example, a stored value of 0 gives page 1, which is outside 2..4, so a user with
            // no contents goes to Explore. A stored value of 2 gives page 3, so that user sees
            // category selection unless it was already shown.
            val currentPage = favoritesPages + 1
            val hasUserCategories = currentPage in 2..4

            // Decide which event to create
            val navigationEvent = when {
                // Branch order matters: this case must come before the plain isAnonymous branch,
                // which would otherwise catch it first.
                isAnonymous && hasUserCategories && !hasShownInterestSelection -> {
                    HealthContentMainEvent.NavigateToCategorySelection(InterestEntryPoint.FROM_INITIAL_NAV)
                }
                isAnonymous -> {
                    HealthContentMainEvent.NavigateToContentScreen(ContentViewMode.Explore)
                }
                else -> {
                    HealthContentMainEvent.NavigateToContentScreen(ContentViewMode.NewForYou)
                }
            }

            // Load content if necessary
            if (!skipPageLoad) {
                // The emitted value is discarded, and this page is requested even when the event
                // is NewForYou.
                userStateRepository.observeContentsByPage(currentPage).first()
            }

            Result.success(navigationEvent)

        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
