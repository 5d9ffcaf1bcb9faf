/*
 * Turns a notification into a navigation event by checking its fields in a fixed priority order: a
 * category reminder type, then a content ID, then a category whose target is "general". The first
 * rule that matches decides the result. A referenced content or category that the repository does
 * not return yields a failed Result, not a fallback. Anything unmatched goes to
 * InitialNavigationUseCase with its default arguments, so interest selection counts as not yet
 * shown and the page load runs.
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.first
import org.prilenex.healthcontent.HealthContentMainEvent
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.prilenex.healthcontent.domain.repository.CategoryRepository
import org.prilenex.healthcontent.domain.repository.HealthContentRepository
import org.prilenex.healthcontent.presentation.contentscreen.ContentViewMode
import org.prilenex.healthcontent.presentation.contentwebview.HealthContentWebViewEntryPoint
import org.prilenex.healthcontent.presentation.interestcategory.InterestEntryPoint

/**
 * Handle Notification Use Case
 *
 * Processes notification events and routes to appropriate content.
 *
 * Notification handling:
 * - category_reminder: Navigates to interest category selection
 * - With a content ID: opens the content details
 * - With a category and target "general": opens view all for that category
 * - Otherwise: falls back to initial navigation
 *
 * @property initialNavigationUseCase Use case for screen navigation
 * @property healthContentRepository Repository for content data operations
 * @property categoryRepository Repository for category data operations
 *
 *
 */
class HandleNotificationUseCase(
    private val initialNavigationUseCase: InitialNavigationUseCase,
    private val healthContentRepository: HealthContentRepository,
    private val categoryRepository: CategoryRepository
) {

    /**
     * Handles notification and determines appropriate navigation.
     *
     * @param notification Notification data
     * @return Navigation event or error
     */
    suspend fun handleNotification(notification: HealthContentNotification): Result<HealthContentMainEvent> {


        // This check comes first, so a reminder wins even if the notification also carries a
        // content ID or a category.
        when (notification.type) {
            "category_reminder" -> {
                return Result.success(HealthContentMainEvent.NavigateToCategorySelection(InterestEntryPoint.FROM_NOTIFICATION))
            }

            else -> {
            }
        }

        // Notification with a content ID: open content details
        if (notification.contentId != null) {
            // Only the first emission of the content flow is used, and a null emission means the
            // content was not found.
            val content = healthContentRepository.observeContentById(notification.contentId!!).first()
            return if (content != null) {
                Result.success(HealthContentMainEvent.NavigateToContentDetails(HealthContentWebViewEntryPoint.FROM_NOTIFICATION, content))
            } else {
                // Missing content ends handling here with a failure; it does not fall through to
                // the category step or to initial navigation.
                Result.failure(IllegalArgumentException("Content with ID ${notification.contentId} not found"))
            }
        }

        // Notification with a category: handle category navigation
        if (notification.category != null) {

            // Next, validate notification target
            if (notification.target == "general") {
                // Load the category
                val category = categoryRepository.observeCategoryById(notification.category.uuid).first()

                if (category != null) {
                    // A category whose target is anything other than "general" is skipped, so that
                    // notification reaches the initial navigation fallback.
                    return Result.success(HealthContentMainEvent.NavigateToViewAll(ContentViewMode.ViewAll(category)))
                } else {
                    return Result.failure(IllegalArgumentException("Category with ID ${notification.category.uuid} not found"))
                }
            }
        }

        // Fallback to initial navigation
        return initialNavigationUseCase.resolveInitialNavigation()

    }
}
